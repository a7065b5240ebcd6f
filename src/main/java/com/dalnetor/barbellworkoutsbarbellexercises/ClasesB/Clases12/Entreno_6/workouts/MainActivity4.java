/*
 * Configures one Entreno_6 exercise screen by passing fixed resource ids, file names and linked
 * classes to EjercicioActivity, which supplies all behaviour.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.Clase12ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.DialogInfoClase12Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.pause.Pause_5;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Follows the numbering the neighbouring exercise screens use: MainActivityN passes Pause_N and
 * then Pause_N+1, here Pause_4 and Pause_5.
 */
public class MainActivity4 extends EjercicioActivity {

    /**
     * The ninth argument, barra_m2_12, is also the name resource MainActivity5 passes first, so
     * both screens show the same exercise.
     */
    public MainActivity4() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer4,
                R.string.barra_m2_12, R.string.Desc_barra_m2_12, "barra_m2_12.gif", "o9Fhu6_0WL0", 35,
                R.string.barra_m2_12, Pause_4.class, Pause_5.class,
                Clase12ActivityEntreno6.class, DialogInfoClase12Entreno6.class);
    }
}
