/*
 * Configures step fourteen as an EjercicioActivity subclass; the constructor only forwards fixed
 * resource ids, media names and linked classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.Clase12ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.DialogInfoClase12Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity14 extends EjercicioActivity {

    public MainActivity14() {
        // The arguments repeat MainActivity13's barra_m6_3 exercise, including the ninth slot.
        // R.id.ejer14 and the pair Pause_14/Pause_15 keep the numbering in which each step names
        // its own pause and the next.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer14,
                R.string.barra_m6_3, R.string.Desc_barra_m6_3, "barra_m6_3.gif", "oqsJHWUQLtI", 35,
                R.string.barra_m6_3, Pause_14.class, Pause_15.class,
                Clase12ActivityEntreno12.class, DialogInfoClase12Entreno12.class);
    }
}
