/*
 * Supplies EjercicioActivity the constant arguments for the twenty-second exercise screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.Clase8ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Refers to Pause_22 then Pause_23, in the order every MainActivityN uses.
 */
public class MainActivity22 extends EjercicioActivity {

    /**
     * barra_m3_16 with its gif and literal matches Pause_19 and Pause_25; the barra_m3_21 after
     * the integer is the main string Pause_26 also uses.
     */
    public MainActivity22() {
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_08, R.id.ejer22,
                R.string.barra_m3_16, R.string.Desc_barra_m3_16, "barra_m3_16.gif", "2uAObACxP5A", 35,
                R.string.barra_m3_21, Pause_22.class, Pause_23.class,
                Clase8ActivityEntreno3.class, DialogInfoGiantSet.class);
    }
}
