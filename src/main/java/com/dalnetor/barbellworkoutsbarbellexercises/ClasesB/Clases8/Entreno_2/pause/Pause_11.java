/*
 * Supplies the fixed settings of one pause screen in the Entreno_2 chain to PausaActivity and adds
 * no logic of its own. Its neighbours are MainActivity10 and MainActivity11, which pass the same
 * barra_m2_7 title, description and gif name.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_2.Clase8ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_2.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_2.workouts.MainActivity11;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_11 extends PausaActivity {

    public Pause_11() {
        // Shares R.id.ejer11 with MainActivity11. The repeated barra_m2_7 id keeps both string
        // slots equal, unlike Pause_9 and Pause_13.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_08, R.id.ejer11,
                R.string.barra_m2_7, R.string.Desc_barra_m2_7, "barra_m2_7.gif", "vrF4ay46-Mu", 60,
                R.string.barra_m2_7, MainActivity10.class, MainActivity11.class,
                Clase8ActivityEntreno2.class, DialogInfoWeider.class);
    }
}
