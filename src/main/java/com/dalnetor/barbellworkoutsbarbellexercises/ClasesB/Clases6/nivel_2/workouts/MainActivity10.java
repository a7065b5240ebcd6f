/*
 * Second-level workout screen defined only by EjercicioActivity constructor arguments, placed
 * between Pause_10 and Pause_11.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.Clase6ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.pause.Pause_10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.pause.Pause_11;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity10 extends EjercicioActivity {

    public MainActivity10() {
        // Shares its barra_m9_5 exercise, gif and id string with MainActivity8 and MainActivity12.
        // The ninth argument, barra_m9_8, is the exercise Pause_11 and MainActivity11 pass, and 35
        // matches the other workout screens.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_06, R.id.ejer10,
                R.string.barra_m9_5, R.string.Desc_barra_m9_5, "barra_m9_5.gif", "pSS4m5o-L2o", 35,
                R.string.barra_m9_8, Pause_10.class, Pause_11.class,
                Clase6ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
