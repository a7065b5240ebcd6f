/*
 * Sets up exercise screen 9 by passing EjercicioActivity fixed resources and the pause classes
 * numbered 9 and 10.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.Clase13ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.DialogInfoClase13Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.pause.Pause_10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.pause.Pause_9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity9 extends EjercicioActivity {

    /**
     * Android creates activities through a public no-argument constructor, so every setting is
     * fixed in the super call.
     */
    public MainActivity9() {
        // The constructor arguments, not the imports, set the order: Pause_9 comes first and
        // Pause_10 second; the ninth, barra_m1_11, matches MainActivity10.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer9,
                R.string.barra_m1_10, R.string.Desc_barra_m1_10, "barra_m1_10.gif", "yeTtpNDL0k8", 35,
                R.string.barra_m1_11, Pause_9.class, Pause_10.class,
                Clase13ActivityEntreno10.class, DialogInfoClase13Entreno10.class);
    }
}
