/*
 * Exercise screen two of Entreno_14, using the m2_1 resources and the ejer2 id, between Pause_2
 * and Pause_3.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.Clase12ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.DialogInfoClase12Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity2 extends EjercicioActivity {

    /**
     * Pause_2 lists this class as its higher link and Pause_3 lists it as its lower one. The ninth
     * argument m2_1 equals MainActivity3's title, and 35 is where the pauses pass 60.
     */
    public MainActivity2() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer2,
                R.string.barra_m2_1, R.string.Desc_barra_m2_1, "barra_m2_1.gif", "yrEfR4WEiRk", 35,
                R.string.barra_m2_1, Pause_2.class, Pause_3.class,
                Clase12ActivityEntreno14.class, DialogInfoClase12Entreno14.class);
    }
}
