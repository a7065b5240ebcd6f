/*
 * A PausaActivity subclass numbered 12 for Entreno_9, set up purely by constructor arguments. It
 * names Entreno_9's MainActivity11 and MainActivity12, Clase9ActivityEntreno9 and
 * DialogInfoClase9Entreno9 rather than their Entreno_8 namesakes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.Clase9ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.DialogInfoClase9Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.workouts.MainActivity11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_12 extends PausaActivity {

    public Pause_12() {
        // It repeats Pause_11's barra_m1_8 set and 60 exactly. It differs only in the ejer12 id
        // and in naming MainActivity11 and MainActivity12 instead of MainActivity10 and
        // MainActivity11.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_09, R.id.ejer12,
                R.string.barra_m1_8, R.string.Desc_barra_m1_8, "barra_m1_8.gif", "X7-hLipTyZY", 60,
                R.string.barra_m1_8, MainActivity11.class, MainActivity12.class,
                Clase9ActivityEntreno9.class, DialogInfoClase9Entreno9.class);
    }
}
