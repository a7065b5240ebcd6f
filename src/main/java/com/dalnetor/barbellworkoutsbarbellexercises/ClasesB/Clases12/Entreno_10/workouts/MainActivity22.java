/*
 * Sets up exercise screen twenty-two of Entreno_10, passing fixed resources and two pause classes
 * to EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.Clase12ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.DialogInfoClase12Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity22 extends EjercicioActivity {

    public MainActivity22() {
        // Shows barra_m3_25 with its gif and code string, the same set MainActivity24 uses, and
        // keeps that title in the second slot. Its links follow the numbering: Pause_22 and
        // Pause_23.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer22,
                R.string.barra_m3_25, R.string.Desc_barra_m3_25, "barra_m3_25.gif", "iRocVAoL8Ho", 35,
                R.string.barra_m3_25, Pause_22.class, Pause_23.class,
                Clase12ActivityEntreno10.class, DialogInfoClase12Entreno10.class);
    }
}
