/*
 * Hands EjercicioActivity the fixed configuration for slot ejer21 of the ClaseB_16Activity set,
 * referencing Pause_21 and Pause_22.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.ClaseB_16Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.DialogInfoClase16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity21 extends EjercicioActivity {

    public MainActivity21() {
        // The exercise is barra_m2_1 with identifier string "yrEfR4WEiRk", the same pair that
        // Clase2ActivityNivel_1 lists first. The ninth argument, barra_m8_1, is the exercise
        // Pause_22 carries.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_16, R.id.ejer21,
                R.string.barra_m2_1, R.string.Desc_barra_m2_1, "barra_m2_1.gif", "yrEfR4WEiRk", 35,
                R.string.barra_m8_1, Pause_21.class, Pause_22.class,
                ClaseB_16Activity.class, DialogInfoClase16.class);
    }
}
