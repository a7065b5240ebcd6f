/*
 * Configures the pause between MainActivity4 and MainActivity5, where the exercise resources move
 * from barra_m2_1 to barra_m2_6. The title, description and gif name belong to the new exercise,
 * while the later string slot keeps barra_m2_1.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_2.Clase8ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_2.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_2.workouts.MainActivity5;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_5 extends PausaActivity {

    public Pause_5() {
        // The integer 90 replaces the 60 that pauses without an exercise change pass, the same
        // split seen in Pause_9 and Pause_13.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_08, R.id.ejer5,
                R.string.barra_m2_6, R.string.Desc_barra_m2_6, "barra_m2_6.gif", "5HB0bc4sGpQ", 90,
                R.string.barra_m2_1, MainActivity4.class, MainActivity5.class,
                Clase8ActivityEntreno2.class, DialogInfoWeider.class);
    }
}
