/*
 * Sets up Entreno_8 exercise screen 10 as EjercicioActivity arguments. Its neighbours are Pause_10
 * and Pause_11, and it points back to Clase12ActivityEntreno8 and DialogInfoClase12Entreno8.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.Clase12ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.DialogInfoClase12Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.pause.Pause_10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.pause.Pause_11;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Contains only the constructor.
 */
public class MainActivity10 extends EjercicioActivity {

    public MainActivity10() {
        // Its own exercise is barra_m7_17, the fourth array entry, with its paired gif and short
        // string. The ninth slot also holds barra_m7_17 because MainActivity11 starts with the
        // same exercise.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer10,
                R.string.barra_m7_17, R.string.Desc_barra_m7_17, "barra_m7_17.gif", "2U73BepNO-I", 35,
                R.string.barra_m7_17, Pause_10.class, Pause_11.class,
                Clase12ActivityEntreno8.class, DialogInfoClase12Entreno8.class);
    }
}
