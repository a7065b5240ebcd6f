/*
 * Configures pause 10 of Clases12 Entreno_1 by passing fixed resources, the barra_m1_8 gif name, a
 * string literal, the integer 60 and neighbouring classes to PausaActivity, which supplies all
 * behavior.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.Clase12ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.DialogInfoClase12Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_10 extends PausaActivity {

    public Pause_10() {
        // The ninth argument is barra_m1_5, the name Pause_7 passes first, while this pause's own
        // name is barra_m1_8. The class pair is MainActivity9 then MainActivity10, that is, N-1
        // and N.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer10,
                R.string.barra_m1_8, R.string.Desc_barra_m1_8, "barra_m1_8.gif", "X7-hLipTyZY", 60,
                R.string.barra_m1_5, MainActivity9.class, MainActivity10.class,
                Clase12ActivityEntreno1.class, DialogInfoClase12Entreno1.class);
    }
}
