/*
 * Starts HomeActivity under Robolectric and waits until its list holds more than two entries. It
 * then waits a further three seconds and prints the text that visibleTexts collects from the decor
 * view. Finally it draws that view into a bitmap and saves it as a PNG at target/home.png.
 */
package com.elrivo.six;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.elrivo.six.client.home.HomeActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the stand-in server, then HomeActivity with ElroRaApplication under
 * Robolectric; prints the window's visible texts and writes target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor("the teacher list", () -> {
            ListView list = (ListView) activity.findViewById(android.R.id.list);
            return list != null && list.getCount() > 2;
        });
        // Avatars arrive from the server through Picasso.
        long until = System.currentTimeMillis() + 3000;
        // The condition turns true only once the clock passes until, three seconds after the list
        // filled, so this wait is a fixed pause rather than a check on the avatars themselves.
        waitFor("the avatars", () -> System.currentTimeMillis() > until);
        View decor = activity.getWindow().getDecorView();
        System.out.println("---- visible texts ----\n" + visibleTexts(decor, new StringBuilder()));
        // The bitmap takes the decor view's laid-out size, and the class's NATIVE graphics mode
        // makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            // The quality argument of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window picture: target/home.png");
    }
}
