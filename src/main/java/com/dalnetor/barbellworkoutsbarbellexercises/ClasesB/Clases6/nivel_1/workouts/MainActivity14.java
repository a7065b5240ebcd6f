/*
 * Configures workout screen 14 of this level only through the EjercicioActivity constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_1.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_1.Clase6ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_1.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_1.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Links Pause_14 and Pause_15, which in turn name this screen in their second and first class
 * slots.
 */
public class MainActivity14 extends EjercicioActivity {

    public MainActivity14() {
        // Argument list equals MainActivity13's except for the view id ejer14 and the two pause
        // classes.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_06, R.id.ejer14,
                R.string.barra_m9_8, R.string.Desc_barra_m9_8, "barra_m9_8.gif", "ZKWJK4TNk4k", 35,
                R.string.barra_m9_8, Pause_14.class, Pause_15.class,
                Clase6ActivityNivel_1.class, DialogInfoWeider.class);
    }
}
