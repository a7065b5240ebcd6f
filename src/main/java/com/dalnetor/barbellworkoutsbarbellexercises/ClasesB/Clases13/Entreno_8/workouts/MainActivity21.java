/*
 * Exercise screen of the Entreno_8 chain, configured purely by constructor arguments.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.Clase13ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.DialogInfoClase13Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity21 extends EjercicioActivity {

    /**
     * Shows barra_m3_11 but passes barra_m3_6 as its ninth argument. The barra_m3_6 resources are
     * also the leading ones of Pause_23, further along the chain. Pause_21 and Pause_22 are its
     * neighbours.
     */
    public MainActivity21() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer21,
                R.string.barra_m3_11, R.string.Desc_barra_m3_11, "barra_m3_11.gif", "zaeHcX6VDFU", 35,
                R.string.barra_m3_6, Pause_21.class, Pause_22.class,
                Clase13ActivityEntreno8.class, DialogInfoClase13Entreno8.class);
    }
}
