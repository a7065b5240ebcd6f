/*
 * Defines the first pause step of workout five, linking MainActivity1 to MainActivity2. It
 * forwards fixed barra_m9_1 values to PausaActivity and shares view id ejer2 with MainActivity2.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.Clase8ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.DialogInfoClases8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_2 extends PausaActivity {

    public Pause_2() {
        // Passes 60 while MainActivity1 and MainActivity2 pass 35. MainActivity1 names this class
        // as its only neighbour, since its other class slot is null, so this pause is the first
        // link of the chain.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_06, R.id.ejer2,
                R.string.barra_m9_1, R.string.Desc_barra_m9_1, "barra_m9_1.gif", "BcYNMC6P5To", 60,
                R.string.barra_m9_1, MainActivity1.class, MainActivity2.class,
                Clase8ActivityEntreno5.class, DialogInfoClases8.class);
    }
}
