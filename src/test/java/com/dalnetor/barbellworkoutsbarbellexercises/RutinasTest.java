/*
 * Checks the routines reached from the launcher. A day's routine shows its exercise count, and a
 * tap on an exercise opens DetailRutinasActivity with the title, reps, sets and video link. Each
 * tap also stores the exercise's title resource and gif name in spWords, and a done mark in a
 * muscle group's routine list is still there when the list is reopened. Day classes are resolved
 * from the intent's component name because each row opens a different activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.Datos.DetailRutinasActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo8.Rutina1ActivityMusculo8;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo8.Rutinas.R3M8Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R8.Dias.R2Dia17Activityy;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.RutinasActivity;
import com.uniquestudio.library.CircleCheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RutinasTest {

    /**
     * Throws ClassCastException if the id does not belong to a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aRoutineListsItsExercisesAndATapShowsThatExercise() {
        Activity launcher = Robolectric.setupActivity(RutinasActivity.class);
        Intent intent = StartTest.open(launcher, "R8: Day 17");
        R2Dia17Activityy day = Robolectric.buildActivity(R2Dia17Activityy.class, intent).setup().get();
        RecyclerView list = day.findViewById(R.id.reciclador);
        // measure(0, 0) passes UNSPECIFIED specs of size 0, and the layout gives a 5000-pixel-tall
        // box so that position 4 gets a holder.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        // The header count must equal the adapter's item count, compared as text.
        assertEquals(String.valueOf(list.getAdapter().getItemCount()), text(day, R.id.t_nEjercicios));

        // The fifth row, position 4, is expected to be "Barbell m8 6" with 15 reps and 3 sets.
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent next = shadowOf(day).getNextStartedActivity();
        assertEquals(DetailRutinasActivity.class.getName(), next.getComponent().getClassName());
        DetailRutinasActivity detail = Robolectric.buildActivity(DetailRutinasActivity.class, next).setup().get();
        assertEquals("Barbell m8 6", text(detail, R.id.titulo));
        assertEquals("Reps: 15", text(detail, R.id.cantidad));
        assertEquals("Sets: 3", text(detail, R.id.series));

        detail.findViewById(R.id.video).performClick();
        assertEquals("https://www.youtube.com/watch?v=3x9CD2-sm40", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void eachExerciseOfADayShowsItsOwnAnimation() throws Exception {
        for (String row : new String[]{"R8: Day 30", "R10: Day 27", "R10: Day 30"}) {
            Intent intent = StartTest.open(Robolectric.setupActivity(RutinasActivity.class), row);
            Activity day = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            RecyclerView list = day.findViewById(R.id.reciclador);
            list.measure(0, 0);
            // A 50000-pixel height lets every row of these days get a holder, so the loop can
            // click each one.
            list.layout(0, 0, 1080, 50000);
            // Mode 0 is MODE_PRIVATE, and spWords is the file that each row click writes.
            SharedPreferences sp = day.getSharedPreferences("spWords", 0);
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                // The stored title id is turned into its resource entry name, and the stored gif
                // must be that name plus ".gif"; for example, entry z15 needs "z15.gif". If
                // "titulo" is missing, the default 0 makes getResourceEntryName throw.
                String exercise = day.getResources().getResourceEntryName(sp.getInt("titulo", 0));
                assertEquals(row + " " + i, exercise + ".gif", sp.getString("gif", ""));
            }
        }
    }

    @Test
    public void aDoneMarkInTheMuscleListIsKept() {
        Activity launcher = Robolectric.setupActivity(RutinasActivity.class);
        Intent intent = StartTest.open(launcher, "R1: Muscle group 9, routines");
        Rutina1ActivityMusculo8 list = Robolectric.buildActivity(Rutina1ActivityMusculo8.class, intent).setup().get();
        // Checks box 3 first, then presses Button3, which must start R3M8Activity.
        list.findViewById(R.id.circle_check_box_3).performClick();
        list.findViewById(R.id.Button3).performClick();
        assertEquals(R3M8Activity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // After the first screen finishes, a new one built from the same intent must show box 3
        // checked and box 4 unchecked, so each box keeps its own mark.
        list.finish();

        Rutina1ActivityMusculo8 again = Robolectric.buildActivity(Rutina1ActivityMusculo8.class, intent).setup().get();
        assertTrue(((CircleCheckBox) again.findViewById(R.id.circle_check_box_3)).isChecked());
        assertFalse(((CircleCheckBox) again.findViewById(R.id.circle_check_box_4)).isChecked());
    }
}
