/*
 * Configures the thirteenth exercise screen through the EjercicioActivity constructor alone.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.Clase8ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause.Pause_13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * References Pause_13 then Pause_14, keeping the alternating chain intact.
 */
public class MainActivity13 extends EjercicioActivity {

    /**
     * The barra_m3_20 resources match Pause_13; the trailing barra_m3_4 is MainActivity14's
     * exercise. Identical to MainActivity10 apart from R.id.ejer13 and the pause classes.
     */
    public MainActivity13() {
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_08, R.id.ejer13,
                R.string.barra_m3_20, R.string.Desc_barra_m3_20, "barra_m3_20.gif", "1FDYUAsPMV8", 35,
                R.string.barra_m3_4, Pause_13.class, Pause_14.class,
                Clase8ActivityEntreno3.class, DialogInfoGiantSet.class);
    }
}
