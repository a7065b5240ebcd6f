/*
 * Checks the "My routine" days. Each day is a MiRutinaActivity holding six fragment lists. A row's
 * favourite button adds or removes that exercise in the day's own SQLite table, from
 * DBSQLiteHandler for day 1 to DBSQLiteHandler7 for day 7, and a snackbar action undoes it.
 * Exercise pages keep what the user types in the spWords shared preferences. Helpers open a day
 * from the launcher, find and lay out one list, and read a table as its word ids, so tests can
 * compare whole tables with lists of ids.
 */
package com.dalnetor.barbellworkoutsbarbellexercises;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.RutinasActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.MiRutinaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.model.Word;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.sqlite.DBSQLiteHandler;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.sqlite.DBSQLiteHandler2;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.sqlite.DBSQLiteHandler3;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.sqlite.DBSQLiteHandler4;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.sqlite.DBSQLiteHandler5;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.sqlite.DBSQLiteHandler6;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.sqlite.DBSQLiteHandler7;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.wordActivity.WordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MiRutinaTest {

    /**
     * Follows the given launcher row, sets up the day from that intent and runs any work posted
     * during setup before the lists are searched.
     */
    private static ActivityController<MiRutinaActivity> abrirDia(String fila) {
        Intent intent = StartTest.open(Robolectric.setupActivity(RutinasActivity.class), fila);
        ActivityController<MiRutinaActivity> dia = Robolectric.buildActivity(MiRutinaActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return dia;
    }

    /** The day's list number n (1 to 6), laid out. */
    private static RecyclerView lista(AppCompatActivity dia, int n) {
        // The lists can only be told apart by fragment class name, so number n matches the
        // fragment named MiRutina1Frag followed by n.
        for (Fragment f : dia.getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals("MiRutina1Frag" + n)) {
                RecyclerView lista = f.getView().findViewById(R.id.reciclador);
                // A fixed 480 by 800 measure and layout gives the RecyclerView child rows, without
                // which findViewHolderForAdapterPosition returns null. Calling lista again after a
                // scroll or a data change refreshes those rows.
                lista.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                lista.layout(0, 0, 480, 800);
                return lista;
            }
        }
        // The test fails when no fragment of that name is attached.
        throw new AssertionError("no list " + n);
    }

    private static View fila(AppCompatActivity dia, int n, int position) {
        // Works only for positions that fit within the 800-pixel layout; otherwise the holder is
        // null.
        return lista(dia, n).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the table in stored order and keeps each row's word id, which is a string resource id,
     * so a whole table can be compared with a list such as R.string.barra_m1_1.
     */
    private static List<Integer> palabras(DBSQLiteHandler dia) {
        List<Integer> palabras = new ArrayList<>();
        for (Word w : dia.getWords()) {
            palabras.add(w.getWord());
        }
        return palabras;
    }

    @Test
    public void aDayAddsAndRemovesItsExercisesInItsOwnTable() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<MiRutinaActivity> dia = abrirDia("My routine: day 7");
        View fila = fila(dia.get(), 1, 0);
        View boton = fila.findViewById(R.id.imgButton_Favourite);
        assertEquals("Barbell m1 1", ((TextView) fila.findViewById(R.id.txtView_Word)).getText().toString());
        // The button's tag records its state: "empty" before the exercise is added and "filled"
        // after.
        assertEquals("empty", boton.getTag());

        boton.performClick();
        assertEquals("filled", boton.getTag());
        // An add on day 7 writes only to day 7's table; day 1's table stays empty.
        assertEquals(Arrays.asList(R.string.barra_m1_1), palabras(new DBSQLiteHandler7(context)));
        assertTrue(palabras(new DBSQLiteHandler(context)).isEmpty());

        // Runs the looper so that the snackbar is showing and its action view can be found in the
        // activity.
        ShadowLooper.idleMainLooper();
        // Undo reverts the add, emptying the tag and deleting the row.
        dia.get().findViewById(R.id.snackbar_action).performClick();
        assertEquals("empty", boton.getTag());
        assertTrue(palabras(new DBSQLiteHandler7(context)).isEmpty());

        boton.performClick();
        assertEquals(Arrays.asList(R.string.barra_m1_1), palabras(new DBSQLiteHandler7(context)));
        // The day is torn down and reopened, and the new row must read "filled" back from the
        // table. It must then still toggle remove and add correctly.
        dia.pause().stop().destroy();

        dia = abrirDia("My routine: day 7");
        boton = fila(dia.get(), 1, 0).findViewById(R.id.imgButton_Favourite);
        assertEquals("filled", boton.getTag());
        boton.performClick();
        assertEquals("empty", boton.getTag());
        assertTrue(palabras(new DBSQLiteHandler7(context)).isEmpty());
        boton.performClick();
        assertEquals(Arrays.asList(R.string.barra_m1_1), palabras(new DBSQLiteHandler7(context)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void undoAfterScrollingTakesOutTheExerciseThatWasAdded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // tablas[d - 1] is day d's table.
        DBSQLiteHandler[] tablas = {new DBSQLiteHandler(context), new DBSQLiteHandler2(context), new DBSQLiteHandler3(context),
                new DBSQLiteHandler4(context), new DBSQLiteHandler5(context), new DBSQLiteHandler6(context), new DBSQLiteHandler7(context)};
        for (int d = 1; d <= 7; d++) {
            ActivityController<MiRutinaActivity> dia = abrirDia("My routine: day " + d);
            RecyclerView lista = lista(dia.get(), 1);
            // Reads the adapter's public wordsListDB field by reflection to get list 1's exercises
            // in adapter order.
            List<Word> ejercicios = (List<Word>) lista.getAdapter().getClass().getField("wordsListDB").get(lista.getAdapter());
            // Every exercise except the first is stored before the first is tapped, so otros is
            // exactly what the table should hold once the undo has run.
            for (Word otro : ejercicios.subList(1, ejercicios.size())) {
                tablas[d - 1].addWord(otro);
            }
            List<Integer> otros = palabras(tablas[d - 1]);
            // Rebinds the rows so their buttons reflect the new table contents; the lista call on
            // the next line lays them out.
            lista.getAdapter().notifyDataSetChanged();
            RecyclerView.ViewHolder primera = lista(dia.get(), 1).findViewHolderForAdapterPosition(0);
            primera.itemView.findViewById(R.id.imgButton_Favourite).performClick();
            // Scrolls 100 pixels at a time until the holder that was tapped has been rebound to a
            // later position. The undo then happens while that view shows a different exercise,
            // and it must still remove the one that was added.
            while (primera.getAdapterPosition() <= 0) {
                lista.scrollBy(0, 100);
                lista(dia.get(), 1);
            }
            ShadowLooper.idleMainLooper();
            dia.get().findViewById(R.id.snackbar_action).performClick();
            // After the undo the table must equal its contents before the tap, with only the first
            // exercise removed.
            assertEquals("day " + d, otros, palabras(tablas[d - 1]));
            lista(dia.get(), 1);
            // Every laid-out row must still read "filled", because every exercise other than the
            // first is still in the table.
            for (int i = 0; i < lista.getChildCount(); i++) {
                assertEquals("day " + d, "filled", lista.getChildAt(i).findViewById(R.id.imgButton_Favourite).getTag());
            }
            dia.pause().stop().destroy();
        }
    }

    @Test
    public void anExercisePageKeepsWhatTheUserWrote() {
        MiRutinaActivity dia = abrirDia("My routine: day 1").get();
        // This is the third row of day 1's first list.
        fila(dia, 1, 2).performClick();
        Intent intent = shadowOf(dia).getNextStartedActivity();
        assertEquals(WordActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<WordActivity> pagina = Robolectric.buildActivity(WordActivity.class, intent).setup();
        assertEquals("Barbell m1 3", ((TextView) pagina.get().findViewById(R.id.txtView_Word)).getText().toString());
        ((EditText) pagina.get().findViewById(R.id.notas)).setText("Slow down");
        ((EditText) pagina.get().findViewById(R.id.peso)).setText("40");
        pagina.pause().stop().destroy();
        // Day 1, list 1, exercise 3 stores its notes under "D1_M1_Notas_3" in spWords once the
        // page is torn down.
        assertEquals("Slow down", dia.getSharedPreferences("spWords", Activity.MODE_PRIVATE).getString("D1_M1_Notas_3", null));

        // A second page built from the same intent must read both saved fields back.
        pagina = Robolectric.buildActivity(WordActivity.class, intent).setup();
        assertEquals("Slow down", ((EditText) pagina.get().findViewById(R.id.notas)).getText().toString());
        assertEquals("40", ((EditText) pagina.get().findViewById(R.id.peso)).getText().toString());
        pagina.get().findViewById(R.id.video).performClick();
        assertEquals("https://www.youtube.com/watch?v=KI05yvHOIBk",
                shadowOf(pagina.get()).getNextStartedActivity().getDataString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void noTwoExercisesOfADayKeepTheirNotesUnderOneKey() throws Exception {
        for (int d = 1; d <= 7; d++) {
            // Each day is built directly with a "dia" extra instead of going through the launcher.
            MiRutinaActivity dia = Robolectric.buildActivity(MiRutinaActivity.class,
                    new Intent().putExtra("dia", d)).setup().get();
            Map<String, Integer> ejercicios = new HashMap<>();
            for (int n = 1; n <= 6; n++) {
                ((ViewPager) dia.findViewById(R.id.pager)).setCurrentItem(n - 1);
                ShadowLooper.idleMainLooper();
                RecyclerView.Adapter<?> adapter = lista(dia, n).getAdapter();
                for (Word w : (List<Word>) adapter.getClass().getField("wordsListDB").get(adapter)) {
                    // Each exercise has four preference keys: notes, reps, sets and weight. put
                    // returns a key's previous owner, so the assertion fails, with the key as its
                    // message, when two different exercises of the same day share a key. The map
                    // is new for each day, so keys are compared within a day across all six lists.
                    for (String clave : new String[]{w.getNotas(), w.getReps(), w.getSeries(), w.getPeso()}) {
                        Integer otro = ejercicios.put(clave, w.getWord());
                        assertTrue(clave, otro == null || otro == w.getWord());
                    }
                }
            }
        }
    }

    @Test
    public void theTableAddsReadsAndRemovesByExerciseAndKeepsEachDayApart() {
        Context context = RuntimeEnvironment.getApplication();
        DBSQLiteHandler2 martes = new DBSQLiteHandler2(context);
        Word curl = new Word("v1", R.string.barra_m1_1, R.string.musculo_1, "barra_m1_1.gif", R.string.barra_m1_1,
                "D2_M1_Notas_1", "D2_M1_Reps_1", "D2_M1_Series_1", "D2_M1_Peso_1");
        // The constructor takes the video, word, gif, text and four key arguments in the positions
        // that the getters below read back.
        Word remo = new Word("v2", R.string.z15, R.string.musculo_1, "z15.gif", R.string.Desc_z15,
                "D2_M1_Notas_26", "D2_M1_Reps_26", "D2_M1_Series_26", "D2_M1_Peso_26");
        martes.addWord(curl);
        martes.addWord(remo);
        // Adding curl a second time keeps both rows, and reads return the rows in insertion order.
        martes.addWord(curl);

        // Index 1 is remo, the second insert.
        Word leido = martes.getWords().get(1);
        assertEquals(Arrays.asList(R.string.barra_m1_1, R.string.z15, R.string.barra_m1_1), palabras(martes));
        assertEquals("v2 z15.gif D2_M1_Notas_26 D2_M1_Reps_26 D2_M1_Series_26 D2_M1_Peso_26",
                leido.getVideo() + " " + leido.getGif() + " " + leido.getNotas() + " " + leido.getReps() + " "
                        + leido.getSeries() + " " + leido.getPeso());
        assertEquals(R.string.Desc_z15, leido.getTexto());
        // Day 2 uses DBSQLiteHandler2, so the day-1 table stays untouched.
        assertTrue(palabras(new DBSQLiteHandler(context)).isEmpty());

        // Removing curl deletes both of its rows, leaving only remo.
        martes.removeWord(curl);
        assertEquals(Arrays.asList(R.string.z15), palabras(martes));
    }
}
