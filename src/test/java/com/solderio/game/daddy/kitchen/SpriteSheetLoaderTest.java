/*
 * Checks that SpriteSheetLoader scales every image in both folders of the files directory to fit
 * one lane's box while keeping its aspect ratio. It writes blank PNGs of known sizes and compares
 * only the sizes that come back.
 */
package com.solderio.game.daddy.kitchen;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class SpriteSheetLoaderTest {
    /**
     * Creates the parent folder and writes a blank PNG of the given size where the loader reads
     * from.
     */
    static void writeImage(File file, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * A sorted set makes the comparison ignore order and duplicate sizes.
     */
    static Set<String> sizes(ArrayList<Bitmap> bitmaps) {
        Set<String> sizes = new TreeSet<>();
        for (Bitmap bitmap : bitmaps) {
            sizes.add(bitmap.getWidth() + "x" + bitmap.getHeight());
        }
        return sizes;
    }

    @Test
    public void imagesFitTheColumnWidthThenTheRowHeightKeepingTheirAspect() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        for (String folder : new String[]{"objects", "bombs"}) {
            writeImage(new File(context.getFilesDir(), folder + "/wide.png"), 200, 100);
            writeImage(new File(context.getFilesDir(), folder + "/tall.png"), 100, 200);
        }
        // 300 x 600: a column is 100 wide less 20% each side, a row 100 high less 20% each side.
        SpriteSheetLoader loader = new SpriteSheetLoader();
        // The box is 60 by 60. 200x100 is limited by width, so it becomes 60x30. 100x200 would be
        // 120 high at width 60, so height limits it to 30x60.
        assertEquals(Set.of("60x30", "30x60"), sizes(loader.loadObjects(1, context, 300, 600)));
        assertEquals(Set.of("60x30", "30x60"), sizes(loader.loadBombs(1, context, 300, 600)));
    }
}
