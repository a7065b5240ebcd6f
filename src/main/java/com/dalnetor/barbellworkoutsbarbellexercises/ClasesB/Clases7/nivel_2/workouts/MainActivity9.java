/*
 * Configures the ninth workout screen for EjercicioActivity with view id ejer9, the barra_m6_8
 * pair, barra_m6_8.gif and its identifier string, and barra_m6_5 as the ninth resource, the same
 * set Pause_9 passes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.Clase7ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.pause.Pause_10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.pause.Pause_9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity9 extends EjercicioActivity {

    public MainActivity9() {
        // Pause_9 fills the first class slot and Pause_10 the second, so this class sits between
        // those pauses. Its arguments match MainActivity7's apart from the view id and the two
        // Pause classes.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_07, R.id.ejer9,
                R.string.barra_m6_8, R.string.Desc_barra_m6_8, "barra_m6_8.gif", "w8tq3-9aLWc", 35,
                R.string.barra_m6_5, Pause_9.class, Pause_10.class,
                Clase7ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
