/*
 * Declares the Entreno_6 pause class referenced as second pause by MainActivity12 and first pause
 * by MainActivity13, configured entirely through PausaActivity's constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.Clase12ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.DialogInfoClase12Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_13 extends PausaActivity {

    public Pause_13() {
        // At this pause the resources switch groups: the fourth argument, barra_m9_3, comes from
        // MainActivity13, and the ninth, barra_m2_2, comes from MainActivity12, following the
        // pause rule of later step fourth and earlier step ninth.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer13,
                R.string.barra_m9_3, R.string.Desc_barra_m9_3, "barra_m9_3.gif", "Hh1lqhK6txM", 60,
                R.string.barra_m2_2, MainActivity12.class, MainActivity13.class,
                Clase12ActivityEntreno6.class, DialogInfoClase12Entreno6.class);
    }
}
