/*
 * Defines the second-level pause screen between MainActivity6 and MainActivity7, configured by a
 * single PausaActivity constructor call.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.Clase6ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.workouts.MainActivity6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.workouts.MainActivity7;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_7 extends PausaActivity {

    public Pause_7() {
        // barra_m9_8, with its description, gif and id string, repeats MainActivity7's arguments,
        // and the ninth argument, barra_m9_3, is MainActivity6's title. The integer 95 is the same
        // value Pause_13 and Pause_19 pass.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_06, R.id.ejer7,
                R.string.barra_m9_8, R.string.Desc_barra_m9_8, "barra_m9_8.gif", "ZKWJK4TNk4k", 95,
                R.string.barra_m9_3, MainActivity6.class, MainActivity7.class,
                Clase6ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
