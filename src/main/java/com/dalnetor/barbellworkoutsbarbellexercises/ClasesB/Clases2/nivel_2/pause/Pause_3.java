/*
 * Configures one step of the level-two chain by giving PausaActivity the superset layout, exercise
 * resources and its preceding and following workout classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.Clase2ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_3 extends PausaActivity {

    public Pause_3() {
        // It swaps the exercises of Pause_2: its fourth argument is barra_m2_2 and its ninth is
        // barra_m2_3, the fourth argument of Pause_2. Its first class, MainActivity2, is Pause_2's
        // second class. The integer is 70.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_02, R.id.ejer3,
                R.string.barra_m2_2, R.string.Desc_barra_m2_2, "barra_m2_2.gif", "MEdbLbPm65E", 70,
                R.string.barra_m2_3, MainActivity2.class, MainActivity3.class,
                Clase2ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
