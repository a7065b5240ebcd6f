/*
 * Sets up the pause screen linking MainActivity12 to MainActivity13, passing PausaActivity the
 * shared giant-set layout, image, Clase1ActivityNivel_3 and DialogInfoGiantSet along with the next
 * exercise's data.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.Clase1ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_13 extends PausaActivity {

    public Pause_13() {
        // Title, description, gif and identifier match MainActivity13's, and barra_m1_10 is
        // MainActivity12's title. The 70 here differs from the value 10 that the other shown pause
        // screens pass.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_01, R.id.ejer13,
                R.string.barra_m1_11, R.string.Desc_barra_m1_11, "barra_m1_11.gif", "QUvr8_RHHno", 70,
                R.string.barra_m1_10, MainActivity12.class, MainActivity13.class,
                Clase1ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
