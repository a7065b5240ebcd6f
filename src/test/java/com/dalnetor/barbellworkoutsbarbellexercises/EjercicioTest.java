/*
 * Checks the exercise pages that the launcher's muscle-group rows lead to. A grid cell opens
 * WordActivity showing the exercise's title, its group and a video link. Text typed into the notes
 * and weight fields comes back when the same exercise is opened again, but not for another
 * exercise. The page helper repeats the whole launcher, grid and page path on each call, so every
 * page is reached through real intents.
 */
package com.dalnetor.barbellworkoutsbarbellexercises;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnetor.barbellworkoutsbarbellexercises.Ejercicio.Ejercicio5Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Ejercicio.Ejercicio8Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Ejercicio.wordActivity.WordActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.RutinasActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EjercicioTest {

    /** From the launcher: opens the group's grid, taps the cell at the position, opens the page. */
    private static ActivityController<WordActivity> page(String group, Class<? extends Activity> gridClass, int position) {
        Activity launcher = Robolectric.setupActivity(RutinasActivity.class);
        Intent intent = StartTest.open(launcher, group);
        // The group row must open the expected grid class.
        assertEquals(gridClass.getName(), intent.getComponent().getClassName());
        Activity grid = Robolectric.buildActivity(gridClass, intent).setup().get();
        RecyclerView cells = grid.findViewById(R.id.reciclador);
        // findViewHolderForAdapterPosition returns null for a position that the first layout did
        // not reach, so the position must be one of the cells visible after setup.
        cells.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent next = shadowOf(grid).getNextStartedActivity();
        assertEquals(WordActivity.class.getName(), next.getComponent().getClassName());
        // Returns the controller rather than the activity so that a caller can drive pause, stop
        // and destroy itself.
        return Robolectric.buildActivity(WordActivity.class, next).setup();
    }

    @Test
    public void aTapInTheGridOpensThatExercisesPageAndVideo() {
        WordActivity page = page("Exercises: muscle group 5", Ejercicio5Activity.class, 2).get();
        // Position 2 is the third cell, whose title ends in 3.
        assertEquals("Barbell m3 3", ((TextView) page.findViewById(R.id.txtView_Word)).getText().toString());
        assertEquals("Muscle group 5", ((TextView) page.findViewById(R.id.txtView_PartOfSpeech)).getText().toString());

        page.findViewById(R.id.video).performClick();
        // The video button starts an intent whose data string is the exercise's link.
        assertEquals("https://www.youtube.com/watch?v=p7xAbiCStyE", shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void whatTheUserWritesIsShownAgainOnlyForThatExercise() {
        ActivityController<WordActivity> first = page("Exercises: muscle group 8", Ejercicio8Activity.class, 3);
        ((EditText) first.get().findViewById(R.id.notas)).setText("Slow on the way down");
        ((EditText) first.get().findViewById(R.id.peso)).setText("40");
        // The typed values have to survive this full teardown, because the next page is a new
        // activity built from a new intent.
        first.pause().stop().destroy();

        WordActivity again = page("Exercises: muscle group 8", Ejercicio8Activity.class, 3).get();
        assertEquals("Slow on the way down", ((EditText) again.findViewById(R.id.notas)).getText().toString());
        assertEquals("40", ((EditText) again.findViewById(R.id.peso)).getText().toString());

        // Position 0 is another exercise in the same group; its empty notes show that the saved
        // text belongs to one exercise, not to the whole group.
        WordActivity other = page("Exercises: muscle group 8", Ejercicio8Activity.class, 0).get();
        assertEquals("", ((EditText) other.findViewById(R.id.notas)).getText().toString());
    }
}
