/*
 * Configures step twenty as an EjercicioActivity subclass; the constructor only forwards fixed
 * resource ids, media names and the classes it links to.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.Clase12ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.DialogInfoClase12Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity20 extends EjercicioActivity {

    public MainActivity20() {
        // The arguments repeat MainActivity19's barra_m6_10 exercise in every text and media slot.
        // R.id.ejer20 and the pair Pause_20/Pause_21 follow the numbering where each step names
        // its own pause and the next.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer20,
                R.string.barra_m6_10, R.string.Desc_barra_m6_10, "barra_m6_10.gif", "2UcTzFrPGJ0", 35,
                R.string.barra_m6_10, Pause_20.class, Pause_21.class,
                Clase12ActivityEntreno12.class, DialogInfoClase12Entreno12.class);
    }
}
