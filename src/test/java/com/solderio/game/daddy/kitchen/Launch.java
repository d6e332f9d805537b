package com.solderio.game.daddy.kitchen;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start, run with mvn test -Dtest=Launch: Robolectric is the Android host here. It opens
 * MainActivity as the launcher does and writes what the screen shows to target/launch-menu.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws IOException {
        Host.registerMedia();
        MainActivity menu = Robolectric.setupActivity(MainActivity.class);
        // The decor view, so the whole window is drawn, background included.
        Bitmap screen = Host.draw(menu.getWindow().getDecorView());

        // user.dir is the project folder under mvn, where target/ exists after the build.
        File picture = new File(System.getProperty("user.dir"), "target/launch-menu.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The menu as the screen shows it: " + picture.getAbsolutePath());
    }
}
