/*
 * Robolectric tests of two screens. From the list shown by RutinasActivity, tapping the Settings
 * row must start UserSettingsActivity, and tapping that screen's first row must store "voz" as
 * false while "pito" reads true. DetailActivityClases, started with title, description, gif and
 * video extras, must show the first two in its text views. Its video button must then open a
 * YouTube watch URL built from the video id.
 */
package com.dalnetor.barbellworkoutsbarbellexercises;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.DetailActivityClases;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Datos.UserSettingsActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.RutinasActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Taps the launcher's row with the given label and returns the intent it starts. */
    public static Intent open(Activity launcher, String label) {
        ListView partes = launcher.findViewById(R.id.partes);
        for (int i = 0; i < partes.getCount(); i++) {
            if (label.equals(partes.getItemAtPosition(i))) {
                // The click passes a null view, with both position and id set to i, to the list's
                // item click listener.
                partes.performItemClick(null, i, i);
                // Robolectric records started activities instead of running them, and this takes
                // the oldest intent not yet read. A tap that starts nothing gives null, and the
                // caller's getComponent then throws.
                return shadowOf(launcher).getNextStartedActivity();
            }
        }
        // A label with no matching row fails the test and names the missing label.
        throw new AssertionError("no row " + label);
    }

    @Test
    public void settingsFromTheStartTurnTheVoiceOff() {
        Activity launcher = Robolectric.setupActivity(RutinasActivity.class);
        Intent intent = open(launcher, "Settings");
        assertEquals(UserSettingsActivity.class.getName(), intent.getComponent().getClassName());

        // The settings screen is built from the exact intent the launcher sent.
        UserSettingsActivity settings = Robolectric.buildActivity(UserSettingsActivity.class, intent).setup().get();
        // With true as the fallback, this only checks that voz is not already stored as false.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("voz", true));
        ListView list = settings.findViewById(android.R.id.list);
        list.performItemClick(null, 0, 0);
        // Runs whatever the click posted to the main looper before the preferences are read again.
        ShadowLooper.idleMainLooper();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("voz", true));
        // The fallback here is false, so pito must actually be stored as true.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("pito", false));
    }

    @Test
    public void detailShowsItsExtrasAndOpensTheVideo() {
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .setClassName("com.dalnetor.barbellworkoutsbarbellexercises", DetailActivityClases.class.getName())
                .putExtra("titulo", "Curl").putExtra("desc", "Lift the bar")
                .putExtra("gif", "barra_m3_1.gif").putExtra("video", "UXKtMxFOe6M");
        DetailActivityClases detail = Robolectric.buildActivity(DetailActivityClases.class, intent).setup().get();
        assertEquals("Curl", ((TextView) detail.findViewById(R.id.titulo)).getText().toString());
        assertEquals("Lift the bar", ((TextView) detail.findViewById(R.id.desc)).getText().toString());

        detail.findViewById(R.id.video).performClick();
        Intent video = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        // For the id UXKtMxFOe6M, the data must be the fixed watch prefix followed by that id
        // unchanged.
        assertEquals("https://www.youtube.com/watch?v=UXKtMxFOe6M", video.getDataString());
    }
}
