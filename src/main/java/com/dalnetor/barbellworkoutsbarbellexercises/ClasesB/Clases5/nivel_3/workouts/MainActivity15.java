/*
 * Builds the MainActivity15 giant-set exercise screen by forwarding fixed data to
 * EjercicioActivity; the class holds no state of its own.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.Clase5ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity15 extends EjercicioActivity {

    /**
     * The first string barra_m8_10 matches Pause_15, the first pause this class names. The
     * trailing barra_m8_16 and the second pause Pause_16 carry on the one-step shift that
     * MainActivity14 began with Pause_14, Pause_15.
     */
    public MainActivity15() {
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_05, R.id.ejer15,
                R.string.barra_m8_10, R.string.Desc_barra_m8_10, "barra_m8_10.gif", "rfYorR_LMs4", 35,
                R.string.barra_m8_16, Pause_15.class, Pause_16.class,
                Clase5ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
