/*
 * Configures EjercicioActivity for slot ejer4 of the ClaseB_16Activity set, passing constants and
 * the Pause_4 and Pause_5 classes to the super constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.ClaseB_16Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.DialogInfoClase16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.pause.Pause_5;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity4 extends EjercicioActivity {

    public MainActivity4() {
        // The exercise and the ninth argument are both barra_m3_1. This is consistent with Pause_4
        // and Pause_5, whose exercise fields carry the same string, gif and identifier string.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_16, R.id.ejer4,
                R.string.barra_m3_1, R.string.Desc_barra_m3_1, "barra_m3_1.gif", "UXKtMxFOe6M", 35,
                R.string.barra_m3_1, Pause_4.class, Pause_5.class,
                ClaseB_16Activity.class, DialogInfoClase16.class);
    }
}
