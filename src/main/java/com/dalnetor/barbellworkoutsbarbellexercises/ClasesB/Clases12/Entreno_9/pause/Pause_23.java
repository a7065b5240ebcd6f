/*
 * A pause step of the Entreno_9 routine, an PausaActivity subclass with only a constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.Clase12ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.DialogInfoClase12Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_23 extends PausaActivity {

    public Pause_23() {
        // Keeps barra_m2_8 in both the fourth and ninth slots, like Pause_22's fourth, and links
        // MainActivity22 and MainActivity23 with id R.id.ejer23.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer23,
                R.string.barra_m2_8, R.string.Desc_barra_m2_8, "barra_m2_8.gif", "4O2HCJJOR-8", 60,
                R.string.barra_m2_8, MainActivity22.class, MainActivity23.class,
                Clase12ActivityEntreno9.class, DialogInfoClase12Entreno9.class);
    }
}
