/*
 * Sets up one superset exercise screen of the level-two routine purely through constructor
 * arguments to EjercicioActivity, with no fields or logic of its own.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.Clase4ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.pause.Pause_5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.pause.Pause_6;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity5 extends EjercicioActivity {

    public MainActivity5() {
        // R.id.ejer5 matches the class number, and the extra barra_m7_3 string equals the title
        // MainActivity6 passes as its own. Pause_5 and Pause_6 follow the rule that exercise N
        // receives Pause_N and Pause_N+1, so renaming either pause class means editing this call.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_04, R.id.ejer5,
                R.string.barra_m7_2, R.string.Desc_barra_m7_2, "barra_m7_2.gif", "K7hIN0ZyAao", 35,
                R.string.barra_m7_3, Pause_5.class, Pause_6.class,
                Clase4ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
