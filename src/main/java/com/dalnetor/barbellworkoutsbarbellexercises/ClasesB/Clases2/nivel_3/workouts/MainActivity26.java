/*
 * Sets up an EjercicioActivity subclass with one constructor passing fixed resources and the
 * Pause_26 and Pause_27 classes to the base class.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.Clase2ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.pause.Pause_26;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.pause.Pause_27;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity26 extends EjercicioActivity {

    public MainActivity26() {
        // Passes barra_m2_8 in both string slots, with the same image name and literal string that
        // Pause_20 uses. The integer 35 matches the other workout classes rather than the pause
        // values.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_02, R.id.ejer26,
                R.string.barra_m2_8, R.string.Desc_barra_m2_8, "barra_m2_8.gif", "4O2HCJJOR-8", 35,
                R.string.barra_m2_8, Pause_26.class, Pause_27.class,
                Clase2ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
