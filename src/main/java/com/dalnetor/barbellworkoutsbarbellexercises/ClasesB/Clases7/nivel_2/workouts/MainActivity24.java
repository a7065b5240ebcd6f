/*
 * Configures the last workout screen of the nivel_2 sequence for EjercicioActivity, passing view
 * id ejer24, the barra_m6_6 pair, barra_m6_6.gif and its identifier string.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.Clase7ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity24 extends EjercicioActivity {

    public MainActivity24() {
        // The ninth argument is 0 instead of a string resource and the second class slot is null,
        // so no following Pause class is named. Pause_24 is the only link, and it names this class
        // in its second slot.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_07, R.id.ejer24,
                R.string.barra_m6_6, R.string.Desc_barra_m6_6, "barra_m6_6.gif", "k17nuDRp2l0", 35,
                0, Pause_24.class, null,
                Clase7ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
