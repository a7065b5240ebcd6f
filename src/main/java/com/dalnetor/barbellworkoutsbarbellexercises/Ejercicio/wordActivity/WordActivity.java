package com.dalnetor.barbellworkoutsbarbellexercises.Ejercicio.wordActivity;

/**
 * The page of the exercise that the library's grid stored in "spWords": the same page as an
 * exercise of my routine, keeping the user's notes, reps, sets and weight under the exercise's keys.
 */
public class WordActivity extends com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.wordActivity.WordActivity {
}
