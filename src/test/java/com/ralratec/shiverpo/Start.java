/*
 * Builds ArgoApp at a fixed 1024 by 768 dp screen, so the printed sizes and the picture do not
 * depend on the machine. It asserts nothing: it fails only if setup, drawing or the file write
 * throws. The view tree is printed depth first from the decor view, and then each started activity
 * is drained.
 */
package com.ralratec.shiverpo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;

/** Starts ArgoApp as Android would, prints its screen and what it started, and writes target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp")
public class Start
{
    @Test
    public void start() throws Exception {
        // Log output is sent to standard output before the activity is built, so the log from its
        // startup is shown too.
        ShadowLog.stream = System.out;
        ArgoApp app = Robolectric.buildActivity(ArgoApp.class).setup().get();
        View screen = app.getWindow().getDecorView();
        print(screen, "");
        // getNextStartedActivity removes each intent it returns, so the loop ends at null once
        // every started activity has been printed.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + started);
        }
        // setup() has already laid out the decor view, so its size is the screen's; a zero width
        // or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist,
        // or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/screen.png");
    }

    private static void print(View view, String indent) {
        // A view that is invisible or gone is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Views with no id (View.NO_ID is -1) print without a name.
        String name = view.getId() > 0 ? " " + view.getResources().getResourceEntryName(view.getId()) : "";
        System.out.println(indent + view.getClass().getSimpleName() + name + (view.getTag() != null ? " " + view.getTag() : "")
                + " " + view.getWidth() + "x" + view.getHeight() + " at " + view.getLeft() + "," + view.getTop());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
