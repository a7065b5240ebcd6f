/*
 * Sets up the Entreno_6 pause class pairing MainActivity4 with MainActivity5; the class only
 * forwards fixed values to PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.Clase12ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.DialogInfoClase12Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.workouts.MainActivity5;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_5 extends PausaActivity {

    public Pause_5() {
        // Both resource arguments are barra_m2_12, with the matching gif and text key, so neither
        // neighbouring step changes item here; only ejer5 and the class pair differ from Pause_6.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer5,
                R.string.barra_m2_12, R.string.Desc_barra_m2_12, "barra_m2_12.gif", "o9Fhu6_0WL0", 60,
                R.string.barra_m2_12, MainActivity4.class, MainActivity5.class,
                Clase12ActivityEntreno6.class, DialogInfoClase12Entreno6.class);
    }
}
