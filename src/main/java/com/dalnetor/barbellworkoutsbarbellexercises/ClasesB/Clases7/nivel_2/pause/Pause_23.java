/*
 * Configures a pause screen for PausaActivity that links MainActivity22 and MainActivity23,
 * passing the barra_m6_10 pair, its GIF and identifier string. These match Pause_19 apart from the
 * view id, ninth resource and integer.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.Clase7ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_23 extends PausaActivity {

    public Pause_23() {
        // The view id ejer23 ties this screen to the layout entry for the twenty-third step, and
        // the ninth argument barra_m6_6 is the main resource of Pause_24 and MainActivity24. The
        // integer passed is 70.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_07, R.id.ejer23,
                R.string.barra_m6_10, R.string.Desc_barra_m6_10, "barra_m6_10.gif", "2UcTzFrPGJ0", 70,
                R.string.barra_m6_6, MainActivity22.class, MainActivity23.class,
                Clase7ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
