/*
 * Defines a second-level pause screen whose whole configuration is the PausaActivity constructor
 * call; it links MainActivity10 and MainActivity11.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.Clase6ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.workouts.MainActivity11;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_11 extends PausaActivity {

    public Pause_11() {
        // barra_m9_8, with its description, gif and id string, repeats MainActivity11's arguments.
        // The ninth argument, barra_m9_5, is MainActivity10's title, so changing either workout
        // means changing this line too.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_06, R.id.ejer11,
                R.string.barra_m9_8, R.string.Desc_barra_m9_8, "barra_m9_8.gif", "ZKWJK4TNk4k", 70,
                R.string.barra_m9_5, MainActivity10.class, MainActivity11.class,
                Clase6ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
