/*
 * Configures the tenth exercise screen by forwarding fixed resources and neighbouring pause
 * classes to EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.Clase8ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause.Pause_10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause.Pause_11;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Names Pause_10 first and Pause_11 second, the rule every MainActivityN here follows: Pause_N,
 * then Pause_(N+1).
 */
public class MainActivity10 extends EjercicioActivity {

    /**
     * barra_m3_20, its gif and literal must stay equal to Pause_10's; the barra_m3_4 after the
     * integer 35 is the main string of MainActivity11 and Pause_11.
     */
    public MainActivity10() {
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_08, R.id.ejer10,
                R.string.barra_m3_20, R.string.Desc_barra_m3_20, "barra_m3_20.gif", "1FDYUAsPMV8", 35,
                R.string.barra_m3_4, Pause_10.class, Pause_11.class,
                Clase8ActivityEntreno3.class, DialogInfoGiantSet.class);
    }
}
