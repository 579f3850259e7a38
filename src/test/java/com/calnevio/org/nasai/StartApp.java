/*
 * Drives the app to its main screen through AppDriver and prints the title, the text of each
 * chapter row and each link label. It then draws the window's root view into a bitmap and writes
 * it as a PNG. It asserts nothing, so it passes whenever no step throws.
 */
package com.calnevio.org.nasai;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnevio.org.nasai.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command of the README (mvn -q test -Dtest=StartApp), left out of the test run: launches
 * the app from Splash, prints what the home screen shows and saves it as target/home-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {

    @Test
    public void start() throws IOException {
        MainActivity main = AppDriver.start();
        System.out.println("== " + main.getTitle() + " ==");
        RecyclerView chapters = AppDriver.rows(main, R.id.recycler_view);
        // Loops over child views rather than adapter items, so only rows laid out in the window
        // are printed.
        for (int i = 0; i < chapters.getChildCount(); i++) {
            System.out.println(AppDriver.textOf(chapters.getChildAt(i)).replace('\n', ' '));
        }
        GridView links = main.findViewById(R.id.links_gridview);
        StringBuilder labels = new StringBuilder("Links:");
        // Each link view is built afresh from the adapter with no view to reuse.
        for (int i = 0; i < links.getAdapter().getCount(); i++) {
            labels.append(" [").append(AppDriver.textOf(links.getAdapter().getView(i, null, links))).append("]");
        }
        System.out.println(labels);

        View screen = main.getWindow().getDecorView();
        // Width or height 0, as for an unmeasured view, makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/home-screen.png");
    }
}
