/*
 * Configures the workout step between Pause_10 and Pause_11 by passing constants to
 * EjercicioActivity. It uses the barra_m2_7 title, description and gif name, as MainActivity9 and
 * MainActivity11 do.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_2.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_2.Clase8ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_2.pause.Pause_10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_2.pause.Pause_11;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity10 extends EjercicioActivity {

    public MainActivity10() {
        // Pause_11 names this class as its predecessor, so renaming or reordering this step means
        // editing that file. Both string slots are barra_m2_7 because Pause_11 keeps that
        // exercise.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_08, R.id.ejer10,
                R.string.barra_m2_7, R.string.Desc_barra_m2_7, "barra_m2_7.gif", "vrF4ay46-Mu", 35,
                R.string.barra_m2_7, Pause_10.class, Pause_11.class,
                Clase8ActivityEntreno2.class, DialogInfoWeider.class);
    }
}
