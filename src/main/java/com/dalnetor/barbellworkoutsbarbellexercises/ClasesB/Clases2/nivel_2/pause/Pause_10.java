/*
 * Configures one step of the level-two chain by giving PausaActivity the superset layout, exercise
 * resources and its preceding and following workout classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.Clase2ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_10 extends PausaActivity {

    public Pause_10() {
        // Links the level-two MainActivity9 and MainActivity10, with barra_m2_9 in both string
        // slots. The integer here is 10, while Pause_11 and Pause_15 pass 70, and Pause_13 and
        // Pause_19 pass 95.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_02, R.id.ejer10,
                R.string.barra_m2_9, R.string.Desc_barra_m2_9, "barra_m2_9.gif", "hd8D9jtXcjM", 10,
                R.string.barra_m2_9, MainActivity9.class, MainActivity10.class,
                Clase2ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
