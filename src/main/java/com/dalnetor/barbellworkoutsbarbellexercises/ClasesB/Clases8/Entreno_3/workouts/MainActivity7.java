/*
 * Sets up the seventh exercise screen purely through its EjercicioActivity constructor arguments.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.Clase8ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause.Pause_8;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Names Pause_7 then Pause_8; Pause_8 lists MainActivity7 as its first class.
 */
public class MainActivity7 extends EjercicioActivity {

    /**
     * barra_m3_1 with its gif and literal matches Pause_7; the trailing barra_m3_7 is the main
     * string of Pause_8 and MainActivity8.
     */
    public MainActivity7() {
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_08, R.id.ejer7,
                R.string.barra_m3_1, R.string.Desc_barra_m3_1, "barra_m3_1.gif", "UXKtMxFOe6M", 35,
                R.string.barra_m3_7, Pause_7.class, Pause_8.class,
                Clase8ActivityEntreno3.class, DialogInfoGiantSet.class);
    }
}
