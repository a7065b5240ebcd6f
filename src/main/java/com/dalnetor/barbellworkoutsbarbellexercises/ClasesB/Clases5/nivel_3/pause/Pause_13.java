/*
 * Passes the giant-set pause configuration for view id ejer13 to PausaActivity; no other code is
 * declared here.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.Clase5ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_13 extends PausaActivity {

    /**
     * Passes 70 where Pause_11 and Pause_12 pass 10. Its first string barra_m8_16 matches
     * MainActivity13, and barra_m8_10 after the 70 is the first string of MainActivity12; these
     * are the two exercises it names.
     */
    public Pause_13() {
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_05, R.id.ejer13,
                R.string.barra_m8_16, R.string.Desc_barra_m8_16, "barra_m8_16.gif", "oa1nVvMlWwk", 70,
                R.string.barra_m8_10, MainActivity12.class, MainActivity13.class,
                Clase5ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
