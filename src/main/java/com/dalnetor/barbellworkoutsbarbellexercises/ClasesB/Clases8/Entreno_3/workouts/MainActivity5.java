/*
 * Provides EjercicioActivity the fixed data for the fifth exercise screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.Clase8ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause.Pause_5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause.Pause_6;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Pairs Pause_5 with Pause_6, which fits with both pauses naming MainActivity5.
 */
public class MainActivity5 extends EjercicioActivity {

    /**
     * The barra_m3_7 resources match Pause_5; barra_m3_22 is Pause_6's main string. The same as
     * MainActivity2 and MainActivity8 except the id and the pauses.
     */
    public MainActivity5() {
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_08, R.id.ejer5,
                R.string.barra_m3_7, R.string.Desc_barra_m3_7, "barra_m3_7.gif", "0DKT1f5h0wM", 35,
                R.string.barra_m3_22, Pause_5.class, Pause_6.class,
                Clase8ActivityEntreno3.class, DialogInfoGiantSet.class);
    }
}
