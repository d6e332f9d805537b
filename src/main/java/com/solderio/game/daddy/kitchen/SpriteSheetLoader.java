/*
 * Decodes every image file in the app's files directory under objects or bombs and returns them as
 * bitmaps scaled to fit one grid cell. The cell size comes from the screen size and TileColumn's
 * row, column and spacing values. Both methods follow the same steps and return an empty list for
 * any resNumber other than 1.
 */
package com.solderio.game.daddy.kitchen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class SpriteSheetLoader {

	public SpriteSheetLoader() {

	}

	public ArrayList<Bitmap> loadObjects(int resNumber,Context c, float screenWidth, float screenHeight) {
		ArrayList<Bitmap> arrayList = new ArrayList<Bitmap>();
		// The cell width is the screen width divided by the column count, minus the spacing on
		// both sides; 10% spacing, for example, leaves 80% of the cell. The height is worked out
		// the same way from the row count.
		int toBeScaledWidth = (int) ((screenWidth / TileColumn.columnCount) * (1 - 2*(TileColumn.spacingPercent / 100f)));
		int toBeScaledHeight = (int) ((screenHeight / TileColumn.rowCount) * (1 - 2* (TileColumn.verticalSpacingPercent / 100f)));
		
		BitmapFactory.Options option = new BitmapFactory.Options();
	    
			
			if (resNumber == 1) {
				
				String path = c.getFilesDir().getAbsolutePath()+"/"+"objects";
				
				File file = new File(path);
				ArrayList<File> fileList = new ArrayList<File>();
				// The directory must exist, because listFiles returns null when it does not. Files
				// are decoded in the order listFiles returns them.
				fileList.addAll(Arrays.asList(file.listFiles()));
				
				
				for (int i = 0; i < fileList.size(); i++) {
					
					path = c.getFilesDir().getAbsolutePath()+"/"+"objects/"+fileList.get(i).getName();
					
					option.inScaled =false;
					Bitmap temp = BitmapFactory.decodeFile(path,option);
					double origAspectRatio = ((1.0*temp.getWidth()) / (1.0*temp.getHeight()));

					// Fits the width first and derives the height from the aspect ratio, switching
					// to the height limit when the result is too tall. In a 200 by 150 cell, a 400
					// by 200 image becomes 200 by 100, and a 100 by 200 image becomes 75 by 150.
					int aspectWidth = toBeScaledWidth;
					int aspectHeight = (int) (aspectWidth / origAspectRatio);

					if (aspectHeight > toBeScaledHeight) {
						aspectHeight = toBeScaledHeight;
						aspectWidth = (int) (toBeScaledHeight * origAspectRatio);
					}

					Bitmap scaledBitmap;
					// A new bitmap is made only when both target dimensions differ from the
					// decoded ones, and the original is then recycled. Otherwise the decoded
					// bitmap is added as it is.
					if (aspectWidth != temp.getWidth() && aspectHeight != temp.getHeight()) {
						scaledBitmap = Bitmap.createScaledBitmap(temp, aspectWidth, aspectHeight, true);
						temp.recycle();
						arrayList.add(scaledBitmap);
					} else {
						arrayList.add(temp);
					}
					
				}

				
				return arrayList;
			}

		
		return arrayList;

	}
	
	/**
	 * Follows the same steps as loadObjects, reading the bombs directory instead.
	 */
	public ArrayList<Bitmap> loadBombs(int resNumber,Context c, float screenWidth, float screenHeight) {
		ArrayList<Bitmap> arrayList = new ArrayList<Bitmap>();
		int toBeScaledWidth = (int) ((screenWidth / TileColumn.columnCount) * (1 - 2*(TileColumn.spacingPercent / 100f)));
		int toBeScaledHeight = (int) ((screenHeight / TileColumn.rowCount) * (1 - 2* (TileColumn.verticalSpacingPercent / 100f)));
		
		BitmapFactory.Options option = new BitmapFactory.Options();
	    
			
			if (resNumber == 1) {
				
				String path = c.getFilesDir().getAbsolutePath()+"/"+"bombs";
				
				File file = new File(path);
				ArrayList<File> fileList = new ArrayList<File>();
				fileList.addAll(Arrays.asList(file.listFiles()));
				
				
				for (int i = 0; i < fileList.size(); i++) {
					
					path = c.getFilesDir().getAbsolutePath()+"/"+"bombs/"+fileList.get(i).getName();
					
					option.inScaled =false;
					Bitmap temp = BitmapFactory.decodeFile(path,option);
					double origAspectRatio = ((1.0*temp.getWidth()) / (1.0*temp.getHeight()));

					int aspectWidth = toBeScaledWidth;
					int aspectHeight = (int) (aspectWidth / origAspectRatio);


					if (aspectHeight > toBeScaledHeight) {
						aspectHeight = toBeScaledHeight;
						aspectWidth = (int) (toBeScaledHeight * origAspectRatio);
					}


					Bitmap scaledBitmap;
					if (aspectWidth != temp.getWidth() && aspectHeight != temp.getHeight()) {
						scaledBitmap = Bitmap.createScaledBitmap(temp, aspectWidth, aspectHeight, true);
						temp.recycle();
						arrayList.add(scaledBitmap);
					} else {
						arrayList.add(temp);
					}
					
				}

				
				return arrayList;
			}

		
		return arrayList;

	}

}
