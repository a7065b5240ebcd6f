/*
 * Configures exercise twenty of the nivel_2 superset chain, with all setup done in a single
 * EjercicioActivity super call.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.Clase3ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity20 extends EjercicioActivity {

    public MainActivity20() {
        // The barra_m3_20 title, description, gif and literal are repeated by MainActivity24. The
        // ninth argument is barra_m3_10, the same value MainActivity18 passes there. Pause_20
        // precedes this exercise and Pause_21 follows it.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_03, R.id.ejer20,
                R.string.barra_m3_20, R.string.Desc_barra_m3_20, "barra_m3_20.gif", "1FDYUAsPMV8", 35,
                R.string.barra_m3_10, Pause_20.class, Pause_21.class,
                Clase3ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
