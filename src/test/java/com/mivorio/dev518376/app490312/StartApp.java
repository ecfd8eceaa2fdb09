/*
 * Boots the app the way a launcher would. It asks the package manager for the launch intent,
 * builds that activity class by name, waits for every index thumbnail, and prints the title and
 * the count. It then draws the window into a bitmap and writes it as a PNG. NATIVE graphics mode
 * makes the drawing produce real pixels.
 */
package com.mivorio.dev518376.app490312;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.Toolbar;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start (not a test): launches the manifest's launcher activity, waits for the
 * thumbnails, prints the title and how many show a picture, and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        View recycler = activity.findViewById(R.id.recycler);
        // Expects as many pictures as there are entries in the index's file list.
        int shown = Screens.awaitPictures(recycler, activity.getResources()
                .getStringArray(R.array.Gallery64760_photo_index_files).length);
        System.out.println("Title: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        System.out.println("Thumbnails showing a picture: " + shown);

        View window = activity.getWindow().getDecorView();
        // Sized from the decor view, which setup has already laid out.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The target directory must exist, otherwise FileOutputStream throws
        // FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // The quality value has no effect for PNG, which is lossless.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }
}
