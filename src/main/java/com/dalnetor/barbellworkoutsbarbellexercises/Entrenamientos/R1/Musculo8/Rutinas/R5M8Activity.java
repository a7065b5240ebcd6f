/*
 * The same screen as its parent with a longer list. Overriding titulo() and prepareWordsList() is
 * all it takes, since onCreate calls both and sets the exercise count from the filled list.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R1.Musculo8.Rutinas;

import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.Datos.Word;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Routine 5 for this muscle: the twelve exercises, one series each, from the last to the first.
 */
public class R5M8Activity extends R3M8Activity {

    @Override
    protected int titulo() {
        return R.string.rutinas5;
    }

    /**
     * Without a call to super, only these rows are added, so t_nEjercicios reads 12. Each row's
     * series value is "1", which the adapter shows after the series label as "<label>: 1", while
     * reps stay at 15.
     */
    @Override
    protected void prepareWordsList() {
        // Rows appear in insertion order, so barra_m9_12 is the top row and position 0 in
        // itemClicked.
        wordsList.add(new Word("UpeQDYAVK2s", R.string.barra_m9_12, R.string.musculo_9, "barra_m9_12.gif", R.string.hint_reps, "15", R.string.hint_series, "1"));
        wordsList.add(new Word("QIEisJxSt9g", R.string.barra_m9_11, R.string.musculo_9, "barra_m9_11.gif", R.string.hint_reps, "15", R.string.hint_series, "1"));
        wordsList.add(new Word("ochDgxyniyw", R.string.barra_m9_10, R.string.musculo_9, "barra_m9_10.gif", R.string.hint_reps, "15", R.string.hint_series, "1"));
        wordsList.add(new Word("Jg9cQ-UTT_w", R.string.barra_m9_9, R.string.musculo_9, "barra_m9_9.gif", R.string.hint_reps, "15", R.string.hint_series, "1"));
        wordsList.add(new Word("ZKWJK4TNk4k", R.string.barra_m9_8, R.string.musculo_9, "barra_m9_8.gif", R.string.hint_reps, "15", R.string.hint_series, "1"));
        wordsList.add(new Word("SMvzBHcu_UI", R.string.barra_m9_7, R.string.musculo_9, "barra_m9_7.gif", R.string.hint_reps, "15", R.string.hint_series, "1"));
        wordsList.add(new Word("r8hVOsK1aas", R.string.barra_m9_6, R.string.musculo_9, "barra_m9_6.gif", R.string.hint_reps, "15", R.string.hint_series, "1"));
        wordsList.add(new Word("pSS4m5o-L2o", R.string.barra_m9_5, R.string.musculo_9, "barra_m9_5.gif", R.string.hint_reps, "15", R.string.hint_series, "1"));
        wordsList.add(new Word("qIvyeeHmMRQ", R.string.barra_m9_4, R.string.musculo_9, "barra_m9_4.gif", R.string.hint_reps, "15", R.string.hint_series, "1"));
        wordsList.add(new Word("Hh1lqhK6txM", R.string.barra_m9_3, R.string.musculo_9, "barra_m9_3.gif", R.string.hint_reps, "15", R.string.hint_series, "1"));
        wordsList.add(new Word("47O2YtExQQg", R.string.barra_m9_2, R.string.musculo_9, "barra_m9_2.gif", R.string.hint_reps, "15", R.string.hint_series, "1"));
        // The last row, position 11, is barra_m9_1, so the list runs from 12 down to 1.
        wordsList.add(new Word("BcYNMC6P5To", R.string.barra_m9_1, R.string.musculo_9, "barra_m9_1.gif", R.string.hint_reps, "15", R.string.hint_series, "1"));
    }
}
