/*
 * Declares step 7 of Entreno_5 as an EjercicioActivity configured entirely by its constructor,
 * paired with Pause_7 and Pause_8 and returning to the same Entreno_5 parent classes as its
 * siblings.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.Clase12ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.DialogInfoClase12Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.pause.Pause_8;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity7 extends EjercicioActivity {

    public MainActivity7() {
        // Every workout class in Entreno_5 and Entreno_6 passes the integer 35 in this position,
        // while every pause class passes 60; the gif name barra_m1_10.gif matches the fourth and
        // fifth resource keys.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer7,
                R.string.barra_m1_10, R.string.Desc_barra_m1_10, "barra_m1_10.gif", "yeTtpNDL0k8", 35,
                R.string.barra_m1_10, Pause_7.class, Pause_8.class,
                Clase12ActivityEntreno5.class, DialogInfoClase12Entreno5.class);
    }
}
