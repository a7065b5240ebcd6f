/*
 * Reuses the whole routine screen and overrides only the two hooks that onCreate calls, so it
 * differs only in its title and rows.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo8.Rutinas;

import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.Datos.Word;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Routine 4 for this muscle: three exercises of 4 series.
 */
public class R4M8Activity extends R3M8Activity {

    @Override
    protected int titulo() {
        return R.string.rutinas4;
    }

    /**
     * Does not call super, so the parent's three exercises are left out and the count shown is
     * this list's size, 3.
     */
    @Override
    protected void prepareWordsList() {
        wordsList.add(new Word("QIEisJxSt9g", R.string.barra_m9_11, R.string.musculo_9, "barra_m9_11.gif", R.string.hint_reps, "15", R.string.hint_series, "4"));
        wordsList.add(new Word("UpeQDYAVK2s", R.string.barra_m9_12, R.string.musculo_9, "barra_m9_12.gif", R.string.hint_reps, "15", R.string.hint_series, "4"));
        wordsList.add(new Word("BcYNMC6P5To", R.string.barra_m9_1, R.string.musculo_9, "barra_m9_1.gif", R.string.hint_reps, "15", R.string.hint_series, "4"));
    }
}
