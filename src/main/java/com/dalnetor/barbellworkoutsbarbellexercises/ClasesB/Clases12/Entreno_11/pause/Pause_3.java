/*
 * Sets up a rest screen of the Entreno_11 chain through the PausaActivity constructor, with no
 * fields or methods.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.Clase12ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.DialogInfoClase12Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_3 extends PausaActivity {

    public Pause_3() {
        // Sits between MainActivity2 and MainActivity3. Both slots hold barra_m8_1, index 0 of
        // Clase12ActivityEntreno11's arrays, and it repeats that entry's gif and code string,
        // EM6dZSEsgFk. Like every pause here, it passes 60 and DialogInfoClase12Entreno11.class.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer3,
                R.string.barra_m8_1, R.string.Desc_barra_m8_1, "barra_m8_1.gif", "EM6dZSEsgFk", 60,
                R.string.barra_m8_1, MainActivity2.class, MainActivity3.class,
                Clase12ActivityEntreno11.class, DialogInfoClase12Entreno11.class);
    }
}
