/*
 * Exercise step 11 is built entirely from constructor arguments to EjercicioActivity, adding no
 * members. It names Pause_11 and Pause_12 on either side, and both of those pause classes list
 * MainActivity11, keeping the chain linked in both directions.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.Clase12ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.DialogInfoClase12Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.pause.Pause_11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.pause.Pause_12;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity11 extends EjercicioActivity {

    public MainActivity11() {
        // The ninth argument points ahead to the next exercise title, barra_m2_8, shown by
        // Pause_12 and MainActivity12; since step 11 uses barra_m2_8 too, both strings coincide.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer11,
                R.string.barra_m2_8, R.string.Desc_barra_m2_8, "barra_m2_8.gif", "4O2HCJJOR-8", 35,
                R.string.barra_m2_8, Pause_11.class, Pause_12.class,
                Clase12ActivityEntreno2.class, DialogInfoClase12Entreno2.class);
    }
}
