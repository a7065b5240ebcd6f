/*
 * Sets up a Clases15 workout screen for barra_m3_6 by passing fixed values to EjercicioActivity,
 * with no code of its own.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.ClaseB_15Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.DialogInfoClase15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.pause.Pause_10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.pause.Pause_11;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity10 extends EjercicioActivity {

    public MainActivity10() {
        // The pause pair is Pause_10 before and Pause_11 after, matching R.id.ejer10. The id
        // passed after 35 is barra_m3_6 because MainActivity11 shows the same exercise.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_15, R.id.ejer10,
                R.string.barra_m3_6, R.string.Desc_barra_m3_6, "barra_m3_6.gif", "NIODZmelDQI", 35,
                R.string.barra_m3_6, Pause_10.class, Pause_11.class,
                ClaseB_15Activity.class, DialogInfoClase15.class);
    }
}
