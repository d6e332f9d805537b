/*
 * Shows the end-of-round screen. It reads the score and a superDad flag from the launching intent,
 * and picks at most one interstitial ad from a play counter kept in shared preferences. It then
 * builds, in code, a full-screen background, menu and replay buttons, and the score texts. Menu
 * opens MainActivity, while replay or Back starts GameActivity; either way this screen finishes.
 * onDestroy detaches and recycles the three decoded bitmaps, and onResume and onPause reapply
 * immersive mode and pass lifecycle calls to the StartAppAd object.
 */
package com.solderio.game.daddy.kitchen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.startapp.android.publish.StartAppAd;

public class PlayerOutActivity extends Activity{
	
	
	int screenWidth,screenHeight ;
	
	
	ImageView backgroundView,menuButton,replayButton ;
	RelativeLayout mainLayout ;
	Bitmap backgroundBitmap,menuBitmap,replayBitmap ;
	
	Interstitial interstitial;
	
	private StartAppAd startAppAd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jyoti);
		
		// On API 19 and above, hides the status and navigation bars in sticky immersive mode, so a
		// swipe only shows them for a moment.
		if (Build.VERSION.SDK_INT >= 19) {
        	    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY );
        }
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
	    screenWidth = displayMetrics.widthPixels ;
	    screenHeight = displayMetrics.heightPixels ;
		
		startAppAd = new StartAppAd(PlayerOutActivity.this);
		
		mainLayout = findViewById(R.id.mainParent);
		
		// The counter read here chooses the ad before it is incremented and saved, so each visit
		// sees the total from earlier visits.
		SharedPreferences sharedPref = getSharedPreferences(GameConfig.gamePrefsName,Context.MODE_PRIVATE);
		int playCount = sharedPref.getInt(GameConfig.consecutiveRunsKey, 0);
		
		// The launching intent must carry extras, because getExtras() is used directly. A missing
		// score key reads as 0.
		int currentScore = getIntent().getExtras().getInt("score",0);
		
		int highScore = sharedPref.getInt(GameConfig.highestScoreKey, 0);
		
		// An odd count with a score of at most 50 shows no ad. Any other count shows StartAppAd on
		// multiples of 4 and an Interstitial otherwise. With score 30, counts 0 to 4 give
		// StartAppAd, none, Interstitial, none, StartAppAd; with score 80, counts 1 and 3 give
		// Interstitial.
		if(playCount%2!=0 && currentScore<=50)
		{
			
		}
		else if(playCount%4==0)
			showStartAppAd();
		else
			showAppNextAd();
		
		playCount++;
		
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt(GameConfig.consecutiveRunsKey, playCount);
		editor.apply();
		
		backgroundView = new ImageView(PlayerOutActivity.this);
		backgroundView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		// CENTER_CROP fills the whole screen and keeps the aspect ratio by cropping whichever side
		// overflows.
		backgroundView.setScaleType(ScaleType.CENTER_CROP);
		
		// superDad uses its own background, hides the highest-score text, and shows a smaller
		// score text placed lower.
		boolean isSuperdad = getIntent().getExtras().getBoolean("superDad",false);
		if (isSuperdad) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inScaled = false;
			backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.super_dad,
					options);
			backgroundView.setImageBitmap(backgroundBitmap);
		} else {
			BitmapFactory.Options options1 = new BitmapFactory.Options();
			options1.inScaled = false;
			backgroundBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.game_over, options1);
			backgroundView.setImageBitmap(backgroundBitmap);
		}
		
		mainLayout.addView(backgroundView);
		
		menuButton = new ImageView(PlayerOutActivity.this);
			
		// This options object, with density scaling off, is also reused for the replay bitmap
		// below.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		menuBitmap =  BitmapFactory.decodeResource(getResources(), R.drawable.menu,
				options);
		menuButton.setImageBitmap(menuBitmap);
		menuButton.setScaleType(ScaleType.FIT_XY);
		// Both buttons are squares one sixth of the screen width, placed in the bottom corners; on
		// a 1080-wide screen that is 180 pixels.
		RelativeLayout.LayoutParams params1 = 
				new RelativeLayout.LayoutParams((int)(screenWidth/6.0),(int)(screenWidth/6.0));
		params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		menuButton.setLayoutParams(params1);
		
		menuButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(PlayerOutActivity.this, MainActivity.class);
				startActivity(i);
				finish();
			}
		});
		mainLayout.addView(menuButton);
		
		replayButton = new ImageView(PlayerOutActivity.this);
		
		replayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.replay,
				options);
		replayButton.setImageBitmap(replayBitmap);	
		replayButton.setScaleType(ScaleType.FIT_XY);

		
		RelativeLayout.LayoutParams params2 =
				new RelativeLayout.LayoutParams((int)(screenWidth/6.0),(int)(screenWidth/6.0));
		
		params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		replayButton.setLayoutParams(params2);
		replayButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i  = new Intent(PlayerOutActivity.this,GameActivity.class);
				startActivity(i);
				finish();
			}
		});
		
		mainLayout.addView(replayButton);
		
		TextView highestText = new TextView(getApplicationContext());
		// The text size is 9.2% of the screen width in pixels, about 99 on a 1080-wide screen. The
		// screenWidth/35 margins give 30 pixels there.
		highestText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(screenWidth*0.092));
		highestText.setTypeface(Typeface.createFromAsset(getApplicationContext()
	    		.getAssets(),"ChokoPlain.ttf"));
		
		highestText.setTextColor(Color.WHITE);
		highestText.setText("Highest: "+highScore);
		
		
		RelativeLayout.LayoutParams params3 = 
				new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		
		params3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params3.leftMargin =  screenWidth/35;
		params3.topMargin = screenWidth/35;
		
		highestText.setLayoutParams(params3);
		
		// Only the normal game-over screen shows the stored highest score.
		if(!isSuperdad)
			mainLayout.addView(highestText);
		
		TextView currentScoreText = new TextView(getApplicationContext());
		currentScoreText.setTypeface(Typeface.createFromAsset(getApplicationContext()
	    		.getAssets(),"BD_Cartoon_Shout.ttf"));
		currentScoreText.setTextColor(Color.BLACK);
		
		currentScoreText.setText(String.valueOf(currentScore));
		RelativeLayout.LayoutParams params4 = 
				new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		
		params4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params4.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		// In superDad mode the score text is twice the base size with a bottom margin of one 25th
		// of the screen height. Otherwise it is 2.5 times the base size with one tenth. On a 1080
		// by 1920 screen that is about 199 px at 76, or 248 px at 192.
		if(isSuperdad){
			
			params4.bottomMargin = screenHeight/25;
			currentScoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth*0.092f*2.0f);
			
		}
		else{
			
			currentScoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth*0.092f*2.5f);
			params4.bottomMargin = screenHeight/10;
		}
		
		
		currentScoreText.setLayoutParams(params4);
		mainLayout.addView(currentScoreText);	
		
	}
	
	@Override
	protected void onDestroy() {
		// Images are detached and the views removed before the bitmaps are recycled, so nothing
		// draws a recycled bitmap.
		super.onDestroy();
		
		if(backgroundView!=null)
			backgroundView.setImageBitmap(null);
		if(menuButton!=null)
			menuButton.setImageBitmap(null);
		if(replayButton!=null)
			replayButton.setImageBitmap(null);
		
		if(mainLayout!=null)
			mainLayout.removeAllViews();
		
		
		if(backgroundBitmap!=null){
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
		
		if(menuBitmap!=null){
			menuBitmap.recycle();
			menuBitmap =null;
		}
		if(replayBitmap!=null){
			replayBitmap.recycle();
			replayBitmap = null;
		}
			
	}
	
	@Override
	public void onBackPressed() {
		// Back replays the game instead of returning to the menu.
		Intent i = new Intent(PlayerOutActivity.this, GameActivity.class);
		startActivity(i);
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();


		if (Build.VERSION.SDK_INT >= 19) {
        	    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY );
        }
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
		
	    // Stores the current display size in GameConfig's static fields, where other screens read
	    // it.
	    GameConfig.screenWidth = displayMetrics.widthPixels;
	    GameConfig.screenHeight  = displayMetrics.heightPixels;
	    if (startAppAd != null) {
			startAppAd.onResume();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (Build.VERSION.SDK_INT >= 19) {
        		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY );
        		}
		
		if (startAppAd != null) {
			startAppAd.onPause();
		}
	}
	
	private void showStartAppAd() {
		// Shows the current ad, then requests the next one on the same object.
		if (startAppAd != null) {
			startAppAd.showAd();
			startAppAd.loadAd();
		}
	}
	
	void showAppNextAd() {
		// A new Interstitial is created on every call, and showAd runs at once rather than from
		// the loaded callback. After each close another ad is loaded; the other callbacks only
		// log.
		interstitial = new Interstitial(PlayerOutActivity.this, GameConfig.appIdentifier);

		interstitial.setBackButtonCanClose(true);
		interstitial.setMute(true);
		interstitial.setOnAdLoadedCallback(new OnAdLoaded() {

			@Override
			public void adLoaded() {
				Log.i("-----AppNext-----", "*****adLoaded*****");
			}
		});

		interstitial.setOnAdClickedCallback(new OnAdClicked() {

			@Override
			public void adClicked() {
				Log.i("-----AppNext-----", "*******adClicked******");
			}
		});

		interstitial.setOnAdClosedCallback(new OnAdClosed() {

			@Override
			public void onAdClosed() {
				interstitial.loadAd();
				Log.i("-----AppNext-----", "******onAdClosed********");
			}
		});

		interstitial.setOnAdErrorCallback(new OnAdError() {

			@Override
			public void adError(String error) {
				Log.i("-----AppNext-----", "********adError**********");
			}
		});
		interstitial.showAd();
	}
	
}
