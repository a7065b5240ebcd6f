/*
 * Sets up exercise screen 3 by passing EjercicioActivity fixed resources and the pause classes
 * numbered 3 and 4 around it.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.Clase13ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.DialogInfoClase13Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity3 extends EjercicioActivity {

    /**
     * Android creates activities through a public no-argument constructor, so every setting is a
     * literal in the super call.
     */
    public MainActivity3() {
        // The first strings are still barra_m1_4, but the ninth is barra_m1_7, the first string
        // MainActivity4 uses.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer3,
                R.string.barra_m1_4, R.string.Desc_barra_m1_4, "barra_m1_4.gif", "8MSIKTs9b24", 35,
                R.string.barra_m1_7, Pause_3.class, Pause_4.class,
                Clase13ActivityEntreno10.class, DialogInfoClase13Entreno10.class);
    }
}
