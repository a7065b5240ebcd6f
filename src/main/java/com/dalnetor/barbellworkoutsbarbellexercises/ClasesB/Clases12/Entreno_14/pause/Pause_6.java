/*
 * Pause screen of Entreno_14 between MainActivity5 and MainActivity6. It carries the m2_2 exercise
 * resources, and the id passed is ejer6, the same as MainActivity6's.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.Clase12ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.DialogInfoClase12Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.workouts.MainActivity5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.workouts.MainActivity6;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_6 extends PausaActivity {

    /**
     * The pair of links must agree with MainActivity5, which names Pause_6 second, and with
     * MainActivity6, which names it first. The ninth argument m2_2 matches MainActivity6's title,
     * and 60 is used where exercise screens pass 35.
     */
    public Pause_6() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer6,
                R.string.barra_m2_2, R.string.Desc_barra_m2_2, "barra_m2_2.gif", "MEdbLbPm65E", 60,
                R.string.barra_m2_2, MainActivity5.class, MainActivity6.class,
                Clase12ActivityEntreno14.class, DialogInfoClase12Entreno14.class);
    }
}
