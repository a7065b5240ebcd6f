/*
 * Sets up exercise screen 21 by handing EjercicioActivity fixed resources and the pause classes
 * numbered 21 and 22.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.Clase13ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.DialogInfoClase13Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity21 extends EjercicioActivity {

    /**
     * Android creates activities through a public no-argument constructor, so every value is fixed
     * here.
     */
    public MainActivity21() {
        // The first strings are barra_m8_5, and the ninth argument is barra_m8_2, the first string
        // MainActivity24 uses.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer21,
                R.string.barra_m8_5, R.string.Desc_barra_m8_5, "barra_m8_5.gif", "1mcKbZd7SlA", 35,
                R.string.barra_m8_2, Pause_21.class, Pause_22.class,
                Clase13ActivityEntreno10.class, DialogInfoClase13Entreno10.class);
    }
}
