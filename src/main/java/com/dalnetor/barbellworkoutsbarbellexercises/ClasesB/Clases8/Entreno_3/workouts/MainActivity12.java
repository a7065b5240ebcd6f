/*
 * Provides EjercicioActivity the constant data for the twelfth exercise screen.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.Clase8ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause.Pause_12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause.Pause_13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Sits between Pause_12 and Pause_13, which name it second and first respectively.
 */
public class MainActivity12 extends EjercicioActivity {

    /**
     * barra_m3_10 with its gif and literal matches Pause_12; barra_m3_20 is MainActivity13's
     * exercise. The strings are the same as MainActivity15's except the id and the classes.
     */
    public MainActivity12() {
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_08, R.id.ejer12,
                R.string.barra_m3_10, R.string.Desc_barra_m3_10, "barra_m3_10.gif", "E3_Kr-3FZwE", 35,
                R.string.barra_m3_20, Pause_12.class, Pause_13.class,
                Clase8ActivityEntreno3.class, DialogInfoGiantSet.class);
    }
}
