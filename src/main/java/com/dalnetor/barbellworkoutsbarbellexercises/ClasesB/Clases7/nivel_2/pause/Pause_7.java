/*
 * Configures the pause screen linking MainActivity6 and MainActivity7 through PausaActivity. Its
 * view id ejer7, the barra_m6_8 pair, barra_m6_8.gif and the identifier string are the same values
 * MainActivity7 passes to its own superclass.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.Clase7ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.workouts.MainActivity6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.workouts.MainActivity7;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_7 extends PausaActivity {

    public Pause_7() {
        // MainActivity6 names Pause_7 in its second class slot and MainActivity7 names it in its
        // first. The integer 95 matches Pause_13 and Pause_19, while the ninth argument here is
        // barra_m6_3.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_07, R.id.ejer7,
                R.string.barra_m6_8, R.string.Desc_barra_m6_8, "barra_m6_8.gif", "w8tq3-9aLWc", 95,
                R.string.barra_m6_3, MainActivity6.class, MainActivity7.class,
                Clase7ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
