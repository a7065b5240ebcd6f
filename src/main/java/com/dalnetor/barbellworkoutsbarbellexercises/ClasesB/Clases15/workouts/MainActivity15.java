/*
 * Sets up the last Clases15 workout screen shown for barra_m3_3, configured through one
 * EjercicioActivity constructor call.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.ClaseB_15Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.DialogInfoClase15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity15 extends EjercicioActivity {

    public MainActivity15() {
        // The string id after 35 is barra_m3_19, not its own barra_m3_3, because the exercise
        // changes at MainActivity16. Its pauses are Pause_15 and Pause_16.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_15, R.id.ejer15,
                R.string.barra_m3_3, R.string.Desc_barra_m3_3, "barra_m3_3.gif", "p7xAbiCStyE", 35,
                R.string.barra_m3_19, Pause_15.class, Pause_16.class,
                ClaseB_15Activity.class, DialogInfoClase15.class);
    }
}
