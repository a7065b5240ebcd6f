/*
 * Configures the pause between MainActivity8 and MainActivity9, where the chain's exercise
 * switches from barra_m2_6 to barra_m2_7. The title, description and gif name already belong to
 * barra_m2_7, while the later string slot stays barra_m2_6.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_2.Clase8ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_2.workouts.MainActivity8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_2.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_9 extends PausaActivity {

    public Pause_9() {
        // Passes 90, as Pause_5 and Pause_13 do at the other exercise changes, while pauses that
        // keep the same exercise pass 60.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_08, R.id.ejer9,
                R.string.barra_m2_7, R.string.Desc_barra_m2_7, "barra_m2_7.gif", "vrF4ay46-Mu", 90,
                R.string.barra_m2_6, MainActivity8.class, MainActivity9.class,
                Clase8ActivityEntreno2.class, DialogInfoWeider.class);
    }
}
