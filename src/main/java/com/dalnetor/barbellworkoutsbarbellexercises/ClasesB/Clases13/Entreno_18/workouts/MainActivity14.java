/*
 * Configures exercise step 14 of the Entreno_18 sequence through the EjercicioActivity constructor
 * alone. Pause_14 and Pause_15 are its linked pause classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.Clase13ActivityEntreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.DialogInfoClase13Entreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity14 extends EjercicioActivity {

    public MainActivity14() {
        // The fourth to ninth arguments are identical to those of MainActivity13 and
        // MainActivity15. Changing this exercise's name, description, gif or string means editing
        // all three classes, or they drift apart. Only ejer14 and the pause pair set this step
        // apart.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer14,
                R.string.barra_m3_18, R.string.Desc_barra_m3_18, "barra_m3_18.gif", "OG1K_3Lls78", 35,
                R.string.barra_m3_18, Pause_14.class, Pause_15.class,
                Clase13ActivityEntreno18.class, DialogInfoClase13Entreno18.class);
    }
}
