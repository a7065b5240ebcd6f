/*
 * Closes the nivel_2 superset exercise chain, passing its setup to EjercicioActivity. It imports
 * only the pause that leads into it.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.Clase3ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity24 extends EjercicioActivity {

    public MainActivity24() {
        // Two values mark the end of the chain: 0 replaces the ninth string resource, and null
        // replaces the second class, which mirrors MainActivity1's null in the first class slot.
        // The barra_m3_20 values match MainActivity20's.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_03, R.id.ejer24,
                R.string.barra_m3_20, R.string.Desc_barra_m3_20, "barra_m3_20.gif", "1FDYUAsPMV8", 35,
                0, Pause_24.class, null,
                Clase3ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
