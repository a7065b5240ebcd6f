/*
 * Configures the second workout screen of the nivel_2 sequence for EjercicioActivity, passing view
 * id ejer2, the barra_m6_3 pair, barra_m6_3.gif and its identifier string, with barra_m6_2 as the
 * ninth resource.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.Clase7ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity2 extends EjercicioActivity {

    public MainActivity2() {
        // Pause_2 fills the first class slot and Pause_3 the second, and Pause_2 names this class
        // in its own second slot. The integer 35 matches every other workout class in this
        // package.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_07, R.id.ejer2,
                R.string.barra_m6_3, R.string.Desc_barra_m6_3, "barra_m6_3.gif", "oqsJHWUQLtI", 35,
                R.string.barra_m6_2, Pause_2.class, Pause_3.class,
                Clase7ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
