/*
 * Boots the launcher activity under Robolectric with the backend from TestSupport, prints every
 * visible text of its first screen and writes a PNG of it. Native graphics mode makes draw()
 * produce real pixels. The qualifiers give a 360x640dp screen at xhdpi (2x), so the decor view,
 * and the image, measure 720x1280 pixels.
 */
package com.app.honistone;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.honistone.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as the host (Robolectric) would: the backend stand-in running, the API setting
 * pointing at it, the launcher activity created. Prints the first screen's texts and saves it as
 * target/start-screen.png. Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in: " + TestSupport.backend().url());
        // setup() runs create, start, resume and visible, so the decor view is laid out and has a
        // size before it is drawn.
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // Settles animated drawables, such as pressed states, at their end state so the snapshot
        // shows no half-run animation.
        root.jumpDrawablesToCurrentState();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: target/start-screen.png");
    }

    /**
     * Walks the view tree depth first. A shown TextView, edit fields included, prints its text, or
     * its hint in brackets when the text is empty.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            System.out.println(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
