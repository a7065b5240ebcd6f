/*
 * Sets up the first pause of Entreno_4, between MainActivity1 and MainActivity2, by giving
 * PausaActivity a fixed set of arguments. MainActivity1 names this class as its only non-null
 * neighbour.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.Clase12ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.DialogInfoClase12Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_2 extends PausaActivity {

    public Pause_2() {
        // Both neighbouring exercise steps use the barra_m7_1 title, so the title and ninth
        // argument here are both barra_m7_1. The ejer2 id follows the pattern where each pause
        // passes the id numbered like itself.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer2,
                R.string.barra_m7_1, R.string.Desc_barra_m7_1, "barra_m7_1.gif", "mpffm4_mJKE", 60,
                R.string.barra_m7_1, MainActivity1.class, MainActivity2.class,
                Clase12ActivityEntreno4.class, DialogInfoClase12Entreno4.class);
    }
}
