/*
 * Configures one Entreno_3 pause step through its constructor alone, handing a fixed argument list
 * to PausaActivity, which holds all the behaviour. The class arguments MainActivity19 and
 * MainActivity20 place it between those two exercise classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.Clase11ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_20 extends PausaActivity {

    public Pause_20() {
        // The integer here is 10, as in Pause_3, Pause_5 and Pause_8. barra_m2_8 appears here and
        // in MainActivity27 with the same gif name and the same companion string, so a change to
        // that pairing has to be made in both files to keep them alike.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_11, R.id.ejer20,
                R.string.barra_m2_8, R.string.Desc_barra_m2_8, "barra_m2_8.gif", "4O2HCJJOR-8", 10,
                R.string.barra_m2_6, MainActivity19.class, MainActivity20.class,
                Clase11ActivityEntreno3.class, DialogInfoGiantSet.class);
    }
}
