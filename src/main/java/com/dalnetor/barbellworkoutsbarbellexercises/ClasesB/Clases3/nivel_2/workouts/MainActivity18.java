/*
 * Builds exercise eighteen of the nivel_2 superset chain from constants passed to
 * EjercicioActivity in a single super call.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.Clase3ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity18 extends EjercicioActivity {

    public MainActivity18() {
        // The first exercise values are barra_m3_1's, the same as MainActivity14's. The ninth
        // argument, barra_m3_10, differs from MainActivity14's barra_m3_4, and MainActivity20 also
        // passes barra_m3_10 in that position. Pause_18 and Pause_19 surround it.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_03, R.id.ejer18,
                R.string.barra_m3_1, R.string.Desc_barra_m3_1, "barra_m3_1.gif", "UXKtMxFOe6M", 35,
                R.string.barra_m3_10, Pause_18.class, Pause_19.class,
                Clase3ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
