/*
 * Configures the Entreno_7 pause screen for ejer16 through PausaActivity, with the barra_m2_7
 * exercise resources and the value 60.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.Clase8ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.DialogInfoClase8Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_16 extends PausaActivity {

    /**
     * The ninth argument stays barra_m2_3, the exercise of the previous screens, while the fourth
     * moves to barra_m2_7. MainActivity18 passes the same barra_m2_7 with the same gif and string
     * key.
     */
    public Pause_16() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_10, R.id.ejer16,
                R.string.barra_m2_7, R.string.Desc_barra_m2_7, "barra_m2_7.gif", "vrF4ay46-Mu", 60,
                R.string.barra_m2_3, MainActivity15.class, MainActivity16.class,
                Clase8ActivityEntreno7.class, DialogInfoClase8Entreno7.class);
    }
}
