/*
 * Configures step 13 of Entreno_6 through EjercicioActivity's constructor, connecting it to
 * Pause_13 and Pause_14.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.Clase12ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.DialogInfoClase12Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.pause.Pause_13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity13 extends EjercicioActivity {

    public MainActivity13() {
        // The gif name and text key equal entry 4 of Clase12ActivityEntreno6's arrays, the first
        // barra_m9 item; Pause_13 carries barra_m2_2 as its ninth argument for the step before
        // this one.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer13,
                R.string.barra_m9_3, R.string.Desc_barra_m9_3, "barra_m9_3.gif", "Hh1lqhK6txM", 35,
                R.string.barra_m9_3, Pause_13.class, Pause_14.class,
                Clase12ActivityEntreno6.class, DialogInfoClase12Entreno6.class);
    }
}
