/*
 * Configures one step of the level-two chain where the exercise changes, handing PausaActivity the
 * upcoming exercise's resources and its neighbouring workout classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.Clase2ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.workouts.MainActivity14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_15 extends PausaActivity {

    public Pause_15() {
        // The fourth argument returns to barra_m2_6, while the ninth is barra_m2_1, the fourth
        // argument of Pause_14. So consecutive pauses here alternate between the two exercises,
        // and the integer is 70.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_02, R.id.ejer15,
                R.string.barra_m2_6, R.string.Desc_barra_m2_6, "barra_m2_6.gif", "5HB0bc4sGpQ", 70,
                R.string.barra_m2_1, MainActivity14.class, MainActivity15.class,
                Clase2ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
