/*
 * Configures the second-level Pause_8, distinct from the nivel_1 Pause_8 that the first-level
 * MainActivity8 imports, using only PausaActivity constructor arguments that link MainActivity7
 * and MainActivity8.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.Clase6ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.workouts.MainActivity7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.workouts.MainActivity8;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_8 extends PausaActivity {

    public Pause_8() {
        // The barra_m9_5 exercise data equals MainActivity8's, and the ninth argument, barra_m9_8,
        // is MainActivity7's title.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_06, R.id.ejer8,
                R.string.barra_m9_5, R.string.Desc_barra_m9_5, "barra_m9_5.gif", "pSS4m5o-L2o", 10,
                R.string.barra_m9_8, MainActivity7.class, MainActivity8.class,
                Clase6ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
