/*
 * Sets up the launcher under native graphics, follows at most one list row, prints the text of the
 * visible TextViews depth-first, and draws the window's decor view into a PNG.
 */
package com.dalnetor.barbellworkoutsbarbellexercises;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.RutinasActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in its host: `mvn test -Dtest=StartApp` opens the launcher under Robolectric,
 * prints what it shows and saves it as target/start.png. -Drow=N then taps row N and shows the
 * screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(RutinasActivity.class).setup().get();
        // When the "row" property is absent, the launcher itself is printed and drawn.
        String row = System.getProperty("row");
        if (row != null) {
            ListView partes = activity.findViewById(R.id.partes);
            // parseInt throws on a non-numeric row. getChildAt returns only laid-out children, so
            // a row past the visible ones passes a null view, but the listener still gets the
            // position; the id is always 0.
            partes.performItemClick(partes.getChildAt(Integer.parseInt(row)), Integer.parseInt(row), 0);
            android.content.Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
            // A row that shows a dialog or does nothing starts no activity, so the launcher stays
            // the shown screen.
            if (next != null) {
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
            }
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        print(root);
        // createBitmap throws if the decor view has zero width or height, so setup must have laid
        // it out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The path is relative to the working directory and FileOutputStream throws if target does
        // not exist; try-with-resources closes the stream, and PNG output ignores the quality
        // value.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start.png");
    }

    /**
     * Prints the text of each non-empty TextView, buttons included, with a two-space indent. A
     * view that is not VISIBLE is skipped together with its whole subtree, because the return
     * comes before the child loop.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
