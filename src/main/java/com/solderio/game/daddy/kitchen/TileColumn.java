package com.solderio.game.daddy.kitchen;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;

public class TileColumn {
	public static float columnCount = 3;  // screen split into 3 columns
	public static float rowCount = 6;  // rows falling at a time, each 1/rowCount of the screen high
	public static float spacingPercent = 20; // empty space on each side of a lane
	public static float verticalSpacingPercent = 20; // empty space above and below a tile in its row

    public float offset = 0f;  //Current falling offset of Tile Column
    LinkedList<Integer> indices = null;   // Indices into the bitmap lists for each tile
    float normalWeight = 1;              
    String singleMode="single";          // Single tile is generated at a time 
    String doubleMode="double";          // Two falling tiles are generated at a time
    String tripleMode ="triple";         // Three falling tiles are generated at a time
    String firstTimeMode = "firstTime";
    String godMode = "god";              // Only special tiles are generated
    String mode = tripleMode;			 // Mode type from above
	float width;
	float height;                        // Height of the screen that the tiles fall down
	ArrayList<Bitmap> normalBitmaps;     // List of normal tile type Resources
    ArrayList<Bitmap> specialBitmaps;    // List of Special tile Resources
	int doubleRate;                      // Percent of chance of actually generating a 2 element tile to take into account 
	int tripleRate;						 // Percent of chance of actually generating a 3 element tile to take into account
	int godRate;						 // Percent of chance of generating two special tiles in god mode
	float[] laneOffsets;
	float gap;							 // Gap added between subsequent tiles, as a percent of height
	public LinkedList<Float> positions;  // Positions of tiles
	LinkedList<Boolean> isSpecial;

	public TileColumn(float width, float height, ArrayList<Bitmap> normalBitmaps, ArrayList<Bitmap> specialBitmaps, float normalWeight, String mode, float gapPercent, int tripleRate, int doubleRate, int godRate) {
		this.width=width;
		this.height=height;
		this.normalBitmaps=normalBitmaps;
        this.specialBitmaps = specialBitmaps;
		this.normalWeight = normalWeight;
		this.mode=mode;
		this.doubleRate = doubleRate;
		this.tripleRate = tripleRate;
		this.godRate = godRate;
		laneOffsets = new float[3];
		// Each lane starts 20% of a column width in from its left edge. With width 900, the
		// offsets are 60, 360 and 660.
		laneOffsets[0] = width/columnCount*spacingPercent/100;
		laneOffsets[1] = width/columnCount+laneOffsets[0];
		// Fixed at 2/3 of the width, so it only matches the other lanes while columnCount stays 3.
		laneOffsets[2] = 2*width/3+laneOffsets[0];
		gap = height *gapPercent/100;
		indices = new LinkedList<Integer>();
		positions = new LinkedList<Float>();
		isSpecial = new LinkedList<Boolean>();
	}

	public void update(LinkedList<TileColumn> columns, int currentColIndex, BasketGameView bGV) {
        // Remove the previous tiles
		int count = indices.size();
		for (int i = 0; i < count; i++) {
            indices.remove(0);
			positions.remove(0);
			isSpecial.remove(0);
		}
		// In god mode nothing spawns until speedTimer reaches resetTicks, one pass for each row
		// already falling, so the column stays empty after its tiles were cleared above.
		if (mode.equals(godMode)&&bGV.speedTimer<bGV.resetTicks) {
			return;
		} else {

			// While speedTimer is negative no tiles spawn and the timer counts up toward zero, one
			// step per pass.
			if (bGV.speedTimer < 0) {
				bGV.speedTimer++;
			} else {
				if (mode.equals(firstTimeMode)) {
						addFirstTile();
						bGV.hitPercent = 50;
					} else if (mode.equals(singleMode)) {
						addSingleTile();
						bGV.hitPercent = 50;
					} else if (mode.equals(doubleMode)) {
						addDoubleTiles(doubleRate);
						bGV.hitPercent = 50;

					} else if (mode.equals(tripleMode)) {
						addTripleTiles(tripleRate, doubleRate);
						bGV.hitPercent = 50;

					} else if (mode.equals(godMode)) {
						bGV.fallSpeed = bGV.spawnDelay;

						// Only calypsoPlayer is null-checked. jamaicaPlayer must be non-null
						// whenever calypsoPlayer is set and idle.
						if (bGV.calypsoPlayer != null && !bGV.calypsoPlayer.isPlaying()) {
							bGV.calypsoPlayer.start();
							bGV.jamaicaPlayer.pause();
						}
						bGV.hitPercent = 25;
						addGodTiles(godRate);
					}
				}

		}
	}

    //Single Tile added either special or normal depending on normal weightage given
    public void addSingleTile()
    {
        Random r = new Random();
        // normalWeight scales how often normal tiles come up. With 4 special and 6 normal bitmaps
        // at weight 0.5, the total is 4 + 3 = 7, so about 4 in 7 draws pick a special tile. A
        // total of 0 throws ArithmeticException.
        int numberOfElements = specialBitmaps.size() + (int)(normalBitmaps.size() * normalWeight);
        int numSpecial = specialBitmaps.size();
        if (r.nextInt(10000)%numberOfElements < numSpecial)
        {
        	isSpecial.add(true);
            int index = r.nextInt(10000)%specialBitmaps.size();
            indices.add(index);
            int width = specialBitmaps.get(index).getWidth();

            int laneIndex = r.nextInt(10000)%3;

            // Centres the bitmap within the usable part of the lane. With width 900, a lane is
            // 300, minus 2×20% (120) leaves 180. A 100-wide bitmap is then shifted 40 further,
            // past laneOffsets.
            float centerOffset =  (this.width / columnCount - (this.width / columnCount) * 2 * spacingPercent / 100 - width) / 2;
            positions.add((centerOffset + (laneOffsets[laneIndex])));
        }
        else
        {
        	isSpecial.add(false);
            int index = r.nextInt(10000)%normalBitmaps.size();
            indices.add(index);
            int width = normalBitmaps.get(index).getWidth();

            int laneIndex = r.nextInt(10000)%3;

            float centerOffset =  (this.width / columnCount - (this.width / columnCount) * 2 * spacingPercent / 100 - width) / 2;
            positions.add((centerOffset + (laneOffsets[laneIndex])));
        }
    }

    //Adds the first tile, which is always a normal one
    public void addFirstTile()
    {
        Random r = new Random();

        isSpecial.add(false);
        int index = r.nextInt(10000)%normalBitmaps.size();
        indices.add(index);
        int width = normalBitmaps.get(index).getWidth();

        int laneIndex = r.nextInt(10000)%3;
        float centerOffset =  (this.width / columnCount - (this.width / columnCount) * 2 * spacingPercent / 100 - width) / 2;
        positions.add((centerOffset + (laneOffsets[laneIndex])));
    }

    // Function to add double tiles
    public void addDoubleTiles(int doubleRate)
    {
        Random rand = new Random();

        // Number of elements taking normal weightage of the tiles into account
        int numberOfElements = specialBitmaps.size() + (int)(normalBitmaps.size() * normalWeight);
        int numSpecial = specialBitmaps.size();

        // Double tiles are generated only when the random value is 0
        int maxDivisor = 100 / doubleRate;
        int randomDivisor = 0;
        if (maxDivisor != 1)
        {
            randomDivisor = rand.nextInt(10000)%maxDivisor;
        }

        // Otherwise fall back to a single tile
        if (randomDivisor != 0)
        {
            addSingleTile();
            return;
        }

        if (rand.nextInt(10000)%numberOfElements < numSpecial)
        {
            /**** Adding Special first******/
        	isSpecial.add(true);
            int specialIndex1 = rand.nextInt(10000)%specialBitmaps.size();
            indices.add(specialIndex1);
            int width = specialBitmaps.get(specialIndex1).getWidth();

            int laneIndex1 = rand.nextInt(10000)%3;

            float centerOffset1 = (this.width / columnCount - (this.width / columnCount) * 2 * spacingPercent / 100 - width) / 2;
            positions.add((centerOffset1 + (laneOffsets[laneIndex1])));

            /*******Adding Special Second******/
            // The second tile always goes into a different lane than the first
            int laneIndex2  = (laneIndex1 + (1+rand.nextInt(10000)%2)) % 3;
            isSpecial.add(true);
            int specialIndex2 = rand.nextInt(10000)%specialBitmaps.size();
            indices.add(specialIndex2);
            int width2 = specialBitmaps.get(specialIndex2).getWidth();
            float centerOffset2 = (this.width / columnCount - (this.width / columnCount) * 2 * spacingPercent / 100 - width2) / 2;
            positions.add((centerOffset2 + (laneOffsets[laneIndex2])));
        }
        // One normal tile followed by one special tile
        else
        {

            isSpecial.add(false);
            int normalIndex = rand.nextInt(10000)%normalBitmaps.size();
            indices.add(normalIndex);
            int width = normalBitmaps.get(normalIndex).getWidth();

            int laneIndex1 = rand.nextInt(10000)%3;
            float centerOffset1 = (this.width / columnCount - (this.width / columnCount) * 2 * spacingPercent / 100 - width) / 2;
            positions.add((centerOffset1 + (laneOffsets[laneIndex1])));

            // The second tile always goes into a different lane than the first
            int laneIndex  = (laneIndex1 + (1+rand.nextInt(10000)%2)) % 3;

            isSpecial.add(true);
            int specialIndex2 = rand.nextInt(10000)%specialBitmaps.size();
            indices.add(specialIndex2);
            int width2 = specialBitmaps.get(specialIndex2).getWidth();
            float centerOffset2 = (this.width / columnCount - (this.width / columnCount) * 2 * spacingPercent / 100 - width2) / 2;
            positions.add((centerOffset2 + (laneOffsets[laneIndex])));
        }
    }

	public void addTripleTiles(int tripleRate, int doubleRate) {
		Random rand = new Random();
        
		// Number of elements taking normal weightage of the tiles into account
		int numberOfElements = specialBitmaps.size() + (int)(normalBitmaps.size() * normalWeight);

		// Triple tiles are generated only when the random value is 0
		int maxDivisor = 100 / tripleRate;
		int randomDivisor = 0;
		if (maxDivisor != 1)
		{
			randomDivisor = rand.nextInt(10000)%maxDivisor;
		}

		// Otherwise fall back to double tiles
		if (randomDivisor != 0)
		{
			addDoubleTiles(doubleRate);
			return;
		}

		/********* Adding Normal element first*********/
		isSpecial.add(false);
		int index1 = rand.nextInt(10000)%normalBitmaps.size();
		indices.add(index1);
		int width = normalBitmaps.get(index1).getWidth();

		int laneIndex1 = rand.nextInt(10000)%3;
		float centerOffset1 = (this.width / columnCount - (this.width / columnCount) * 2 * spacingPercent / 100 - width) / 2;
		positions.add((centerOffset1 + (laneOffsets[laneIndex1])));

		/********* Adding first special tile*********/
		// The two special tiles take the two lanes not used by the normal tile
		int laneIndex2, laneIndex3;
		if(laneIndex1 == 0)
		{
			laneIndex2 = 1;
			laneIndex3 = 2;
		}
		else if(laneIndex1 == 1)
		{
			laneIndex2 = 2;
			laneIndex3 = 0;
		}
		else 
		{
			laneIndex2 = 0;
			laneIndex3 = 1;
		}

		isSpecial.add(true);
		int index2 = rand.nextInt(10000)%specialBitmaps.size();
		indices.add(index2);
		int width2 = specialBitmaps.get(index2).getWidth();
		float centerOffset2 = (this.width / columnCount - (this.width / columnCount) * 2 * spacingPercent / 100 - width2) / 2;
		positions.add((centerOffset2 + (laneOffsets[laneIndex2])));

		/********* Adding second special tile*********/
		isSpecial.add(true);
		int index3 = rand.nextInt(10000)%specialBitmaps.size();
		indices.add(index3);
		int width3 = specialBitmaps.get(index3).getWidth();
		float centerOffset3 = (this.width / columnCount - (this.width / columnCount) * 2 * spacingPercent / 100 - width3) / 2;
		positions.add((centerOffset3 + (laneOffsets[laneIndex3])));
	}

	/********* Function to handle god mode tiles*********/
	void addGodTiles(int godRate){
		Random rand = new Random();

		// godRate is also read as 1 in (100 / godRate). Rates above 50 give 1, which always yields
		// two special tiles.
		int maxDivisor =	 100 / godRate;
		int randomDivisor = 0;
		if (maxDivisor != 1)
		{
			randomDivisor = rand.nextInt(10000)%maxDivisor;
		}
		//Add Special double tiles
		if (randomDivisor == 0)
		{	
			/********* Adding Special First *********/ 
			isSpecial.add(true);
			int index1 = rand.nextInt(10000)%specialBitmaps.size();
			indices.add(index1);
			int width1 = specialBitmaps.get(index1).getWidth();

			int laneIndex1 = rand.nextInt(10000)%3;
			float centerOffset1 = (this.width / columnCount - (this.width / columnCount)  * 2 * spacingPercent / 100 - width1) / 2;
			positions.add((centerOffset1 + (laneOffsets[laneIndex1])));

			/********* Adding Special Second *********/ 
			// The second tile always goes into a different lane than the first
			int laneIndex2  = (laneIndex1 + (1+rand.nextInt(10000)%2)) % 3;
			isSpecial.add(true);
			int index2 = rand.nextInt(10000)%specialBitmaps.size();
			indices.add(index2);
			int width2 = specialBitmaps.get(index2).getWidth();
			float centerOffset2 = (this.width / columnCount - (this.width / columnCount) * 2 * spacingPercent / 100 - width2) / 2;
			positions.add((centerOffset2 + (laneOffsets[laneIndex2])));
		}

		//Add Special single tile
		else
		{

			/********* Adding Special Single *********/ 
			isSpecial.add(true);
			int index1 = rand.nextInt(10000)%specialBitmaps.size();
			indices.add(index1);
			int width1 = specialBitmaps.get(index1).getWidth();

			int laneIndex1 = rand.nextInt(10000)%3;

			float centerOffset1 = (this.width / columnCount - (this.width / columnCount) * 2 * spacingPercent / 100 - width1) / 2;
			positions.add((centerOffset1 + (laneOffsets[laneIndex1])));
		}
	}
	
	/*
	 * offset => amount added to the falling offset of this column
	 * basket => basket bitmap
	 * basketX => x position of the basket
	 * basketY => y of the basket top, the offset the column must reach before hits are checked
	 * Returns the tile bitmap that was hit, or null
	 */
	public Bitmap checkHit(float offset, Bitmap basket, float basketX, float basketY, BasketGameView bgv, String mode, LinkedList<TileColumn> columns, int currentColIndex) {
		this.offset += offset;
		this.mode = mode;
		boolean hit = false;
		Bitmap tile = null;
		// Hit testing only starts once the accumulated offset reaches basketY, truncated to
		// int. Below that the call just advances the fall and returns null.
		if (this.offset >= (int)basketY) {
			for (int i = 0; i < indices.size(); i++) {
				float xPos;
				if (isSpecial.get(i)) {
					xPos = positions.get(i);
                    Bitmap tileSpecial = specialBitmaps.get(indices.get(i));
					float xPosR = xPos + tileSpecial.getWidth();
					float basketXOffsetR = basketX + basket.getWidth();

					// Three overlap cases: the basket's left edge is inside the tile, its right
					// edge is inside the tile, or the basket spans the whole tile. The share is
					// measured against the tile's width, so a tile of zero width gives a division
					// by zero.
					if (xPosR >= basketX && basketX >= xPos) {
						float leftPercent = (((xPosR - basketX)) / (xPosR - xPos)) * 100;
						
						// A hit only counts when the overlap percentage reaches hitPercent
						if (leftPercent >= bgv.hitPercent) {
							hit = true;
							tile = specialBitmaps.get(indices.get(i));
						}
					} else if (xPosR >= basketXOffsetR && basketXOffsetR >= xPos) {
						float leftPercent = (((basketXOffsetR - xPos)) / (xPosR - xPos)) * 100;

						if (leftPercent >= bgv.hitPercent) {
							hit = true;
							tile = specialBitmaps.get(indices.get(i));
						}
					} else if (basketXOffsetR >= xPosR && basketX <= xPos) {
						hit = true;
						tile = specialBitmaps.get(indices.get(i));
					}
				} else {
					// tile is set before the overlap test. The branches below clear it when the
					// hit is cancelled.
					tile = normalBitmaps.get(indices.get(i));
					xPos = this.positions.get(i);
					float xPosR = xPos + normalBitmaps.get(indices.get(i)).getWidth();
					float basketXOffsetR = basketX + basket.getWidth();

					if (xPosR >= basketX && basketX >= xPos) {
						float leftPercent = (((xPosR - basketX)) / (xPosR - xPos)) * 100;
						// For a normal tile the overlap test is inverted
						if (leftPercent >= bgv.hitPercent) {
							hit = false;
							tile = null;
						} else {
							hit = true;
						}
					} else if (xPosR >= basketXOffsetR && basketXOffsetR >= xPos) {
						float leftPercent = (((basketXOffsetR - xPos)) / (xPosR - xPos)) * 100;

						if (leftPercent >= bgv.hitPercent) {
							hit = false;
							tile = null;
						} else {
							hit = true;
						}
					} else if (basketXOffsetR >= xPosR && basketX <= xPos) {
						hit = false;
						tile = null;
					} else {
						hit = true;
					}
				}
				// Only the first tile that reports a hit counts. Its x position and the column
				// offset mark where the splat is drawn.
				if (hit) {
					bgv.splatX = xPos;
					bgv.splatY = this.offset;
					break;
				}
			}
			if (hit) {
				return tile;
			}
			float prevOffset = columns.get(columns.size() - 1).offset;
			if (currentColIndex != 0) {
				prevOffset = columns.get(currentColIndex - 1).offset;
			}

			// Respawns this column above the one before it in the ring. Column 0 follows the last
			// column. With height 600, rowCount 6 and gap 120 (gapPercent 20), it lands 220
			// above the previous column's offset plus this frame's step.
			this.offset = prevOffset + (-1 * (height / rowCount) - gap) + offset;
			if (mode.equals(godMode)) {
				// In god mode a point is scored only while speedTimer is below resetTicks. The
				// timer advances once per column pass.
				if (indices.size() > 0 && bgv.speedTimer < bgv.resetTicks) {
					bgv.score++;
					bgv.activity.scoreText.setText(bgv.score+"");
				}
				bgv.speedTimer++;
			} else {
				// Outside god mode a negative speedTimer (the countdown) scores nothing, and an
				// empty column scores nothing either way.
				if (bgv.speedTimer >= 0 && indices.size() > 0) {
					bgv.score++;
				}
				bgv.activity.scoreText.setText(bgv.score+"");
			}
			/***** Switch back to the regular music track */
			if(bgv.speedTimer==-1&&bgv.jamaicaPlayer!=null&&bgv.calypsoPlayer!=null){
				bgv.jamaicaPlayer.start();
				bgv.calypsoPlayer.pause();
			}

			// update is called only after the offset and score are settled. It clears the passed
			// tiles and may spawn new ones, so the score check above still sees the old tile
			// count.
			update(columns, currentColIndex, bgv);
		}
		return tile;
	}

	/**
	 * After clear, any call to update or checkHit throws NullPointerException.
	 */
	void clear() {
		
		normalBitmaps = null;
		specialBitmaps = null;
		positions = null;
		isSpecial = null;
		indices = null;
		laneOffsets = null;
	}
}
