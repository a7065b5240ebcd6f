/*
 * Configures one step of the level-two chain where the exercise changes, handing PausaActivity the
 * upcoming exercise's resources and its neighbouring workout classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.Clase2ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.workouts.MainActivity14;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_14 extends PausaActivity {

    public Pause_14() {
        // The fourth argument is barra_m2_1, and the ninth is barra_m2_6, the fourth argument of
        // Pause_13. This follows index 4 then index 5 of Clase2ActivityNivel_2's name array. The
        // integer is 10.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_02, R.id.ejer14,
                R.string.barra_m2_1, R.string.Desc_barra_m2_1, "barra_m2_1.gif", "yrEfR4WEiRk", 10,
                R.string.barra_m2_6, MainActivity13.class, MainActivity14.class,
                Clase2ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
