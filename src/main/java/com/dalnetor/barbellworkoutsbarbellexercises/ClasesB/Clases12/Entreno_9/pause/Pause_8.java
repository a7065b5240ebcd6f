/*
 * A pause step of the Entreno_9 routine, set up entirely by fixed values passed to PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.Clase12ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.DialogInfoClase12Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.workouts.MainActivity7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.workouts.MainActivity8;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_8 extends PausaActivity {

    public Pause_8() {
        // Passes barra_m1_5 both fourth and ninth with its gif name, fixed string and 60, linking
        // MainActivity7 and MainActivity8; Pause_9 differs only in its id and classes.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer8,
                R.string.barra_m1_5, R.string.Desc_barra_m1_5, "barra_m1_5.gif", "hkuK253k2YA", 60,
                R.string.barra_m1_5, MainActivity7.class, MainActivity8.class,
                Clase12ActivityEntreno9.class, DialogInfoClase12Entreno9.class);
    }
}
