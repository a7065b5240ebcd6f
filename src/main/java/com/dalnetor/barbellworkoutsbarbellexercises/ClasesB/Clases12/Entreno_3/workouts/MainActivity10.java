/*
 * Configures the Entreno_3 exercise screen numbered 10 purely through EjercicioActivity
 * constructor arguments.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.Clase12ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.DialogInfoClase12Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.pause.Pause_10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.pause.Pause_11;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity10 extends EjercicioActivity {

    public MainActivity10() {
        // Sits between Pause_10 and Pause_11 with barra_m3_8 in both string slots. It passes 35 in
        // the number slot, as every exercise screen shown does, where pauses pass 60.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer10,
                R.string.barra_m3_8, R.string.Desc_barra_m3_8, "barra_m3_8.gif", "s9szaaMkMdY", 35,
                R.string.barra_m3_8, Pause_10.class, Pause_11.class,
                Clase12ActivityEntreno3.class, DialogInfoClase12Entreno3.class);
    }
}
