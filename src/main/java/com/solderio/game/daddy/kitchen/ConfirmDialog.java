/*
 * Shows a modal image dialog with an OK button and an optional cancel button, and reports the
 * choice to a DialogListener. Set the size, screen size, icon and cancel option before the dialog
 * is first shown, because onCreate reads them once to size the window, scale the background and
 * place the buttons. A click calls the listener, then release, which frees the bitmap and
 * dismisses the dialog.
 */
package com.solderio.game.daddy.kitchen;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
	
	int width;
	int height;
	int iconRes;
	boolean hasCancelButton;
	
	
	
	int screenWidth,screenHeight;
	
	public boolean hasCancelButton() {
		return hasCancelButton;
	}

	public void setHasCancelButton(boolean hasCancelButton) {
		this.hasCancelButton = hasCancelButton;
	}

	float marginX = 0, marginY = 0;
	float offsetX = 0, offsetY = 0;

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getHeight() {
		return height;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public int getWidth() {
		return width;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	boolean dismissed;
	ImageView cancelButton,okButton;
	RelativeLayout.LayoutParams okParams,cancelParams;
	
	String okTag = "ok", cancelTag = "cancel";

	RelativeLayout container;
	ImageView background;
	Bitmap scaledBitmap;

	String title = "",message = "";

	public interface DialogListener{
		void onOk();
		void onCancel();
	}
	
	DialogListener listener = null;
	Context context;
	
	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
		dismissed = false;
		this.context = context;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		
		// A height of 0 lets the window wrap its content; any other height makes the window 7/6 of
		// the image, so 600 gives 700. A width of 0 uses 90% of screenWidth, so 1080 gives 972.
		if (getHeight() == 0)
			getWindow().getAttributes().height = LayoutParams.WRAP_CONTENT;
		else
			getWindow().getAttributes().height = (int) (getHeight()*7/6.0);
		if (getWidth() == 0) {
			getWindow().getAttributes().width = (int) ((screenWidth) * 0.9);
		} else {
			getWindow().getAttributes().width = (int) (getWidth() *7/6.0);
		}
			// If no listener was set beforehand, the context must implement DialogListener, or
			// this cast throws ClassCastException.
			if (listener == null)
				listener = ((DialogListener) context);

			container = findViewById(R.id.alertDialogContainer);

			background = findViewById(R.id.alertBG);
			// A width or height of 0 shows the background image at its own size.
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(getWidth() == 0 ? LayoutParams.WRAP_CONTENT : getWidth(), getHeight() == 0 ? LayoutParams.WRAP_CONTENT : getHeight());
			p.addRule(RelativeLayout.CENTER_IN_PARENT);
			background.setLayoutParams(p);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inScaled = false;
			// Decoded without density scaling, so the image is resized only to the set width and
			// height, and only when both are nonzero.
			Bitmap temp = BitmapFactory.decodeResource(context.getResources(), iconRes, options);
				 scaledBitmap = getWidth() == 0 || getHeight() == 0 ? temp : Bitmap.createScaledBitmap(temp, getWidth(), getHeight(), true);
				// The unscaled bitmap is recycled only when scaling produced a different size,
				// because with equal sizes the scaled result can be the same object.
				if (scaledBitmap.getWidth() != temp.getWidth() || scaledBitmap.getHeight() != temp.getHeight()) {
					temp.recycle();
				}
				background.setImageBitmap(scaledBitmap);

		// With a cancel button, both buttons are squares of width/6. Each sits height minus
		// width/12 from the top and a third of the width in from its own side. For example, width
		// 600 and height 400 give 100-pixel buttons at top 350, 200 pixels from the edges. A width
		// of 0 makes them size 0.
		if(hasCancelButton()){
			okParams = new RelativeLayout.LayoutParams(
				(int)(getWidth()/6.0), 
				(int)(getWidth()/6.0));
			okParams.topMargin = getHeight() - (int) (getWidth()/12.0);
			okParams.leftMargin = (int) (getWidth() / 3.0);
			okParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}
		else{
			// On its own, the OK button is sized from the screen width and centred.
			okParams = new RelativeLayout.LayoutParams(
				(int)(screenWidth/6.0), 
				(int)(screenWidth/6.0));
			okParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		}

		if(hasCancelButton()){
			cancelParams = new RelativeLayout.LayoutParams(
				(int)(getWidth()/6.0), 
				(int)(getWidth()/6.0));
			cancelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			cancelParams.topMargin = getHeight() - (int) (getWidth()/12.0);
			cancelParams.rightMargin = (int) (getWidth() / 3.0);

			cancelButton = findViewById(R.id.alertCancel);
			cancelButton.setImageResource(R.drawable.cross);
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setLayoutParams(cancelParams);
			cancelButton.setTag(cancelTag);
			cancelButton.setOnClickListener(this);
		}



		okButton = findViewById(R.id.alertOK);
		okButton.setImageResource(R.drawable.ok);
		okButton.setTag(okTag);
		okButton.setLayoutParams(okParams);
		
		okButton.setOnClickListener(this);

	}

	

	@Override
	public void onClick(View pressedButton) {
		// The tags tell the two buttons apart. Each click notifies the listener before release
		// tears down the views.
		if (pressedButton.getTag().toString().equals(okTag)) {
			listener.onOk();
			release();
		}

		if (pressedButton.getTag().toString().equals(cancelTag)) {
			listener.onCancel();
			release();
		}
	}

	/**
	 * Clears the image and the child views before recycling the bitmap, so no view still draws it,
	 * then dismisses the dialog. Any exception here is ignored.
	 */
	public void release() {

		try {
			if (context != null)
				context = null;
			if(background != null)
				background.setImageBitmap(null);
			background = null;
			if (container != null) {
				container.removeAllViews();
				container = null;
			}

			if (scaledBitmap != null)
			{
				scaledBitmap.recycle();
				scaledBitmap = null;
			}

			dismiss();

		} catch (Exception ex) {

		}

	}

}
