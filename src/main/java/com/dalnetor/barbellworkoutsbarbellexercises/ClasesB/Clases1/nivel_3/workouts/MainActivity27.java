/*
 * Configures the last exercise screen of the level-3 chain. It imports only Pause_27 and passes
 * null where the others pass the following pause.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.Clase1ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause.Pause_27;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity27 extends EjercicioActivity {

    public MainActivity27() {
        // 0 occupies the next-title slot, alongside null for the following class. Pause_27 is its
        // only linked pause.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_01, R.id.ejer27,
                R.string.barra_m1_5, R.string.Desc_barra_m1_5, "barra_m1_5.gif", "hkuK253k2YA", 35,
                0, Pause_27.class, null,
                Clase1ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
