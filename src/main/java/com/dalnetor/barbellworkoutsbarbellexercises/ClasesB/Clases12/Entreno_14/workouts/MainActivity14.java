/*
 * Exercise screen fourteen of Entreno_14 using the m1_3 resources with the ejer14 id. It links
 * Pause_14 and Pause_15.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.Clase12ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.DialogInfoClase12Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity14 extends EjercicioActivity {

    /**
     * Pause_15 names this class as its lower link and carries the same m1_3 name, description and
     * gif. The ninth argument m1_3 matches the title Pause_15 carries for the screen after it.
     */
    public MainActivity14() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer14,
                R.string.barra_m1_3, R.string.Desc_barra_m1_3, "barra_m1_3.gif", "KI05yvHOIBk", 35,
                R.string.barra_m1_3, Pause_14.class, Pause_15.class,
                Clase12ActivityEntreno14.class, DialogInfoClase12Entreno14.class);
    }
}
