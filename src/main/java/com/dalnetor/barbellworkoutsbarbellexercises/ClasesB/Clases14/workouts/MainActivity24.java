/*
 * Configures the Clases14 exercise screen numbered 24, the highest-numbered step in this set,
 * through EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.ClaseB_14Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.DialogInfoClase14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity24 extends EjercicioActivity {

    public MainActivity24() {
        // Unlike every other exercise screen here, the later name slot is 0 and the second pause
        // class is null. Only Pause_24 is given, so no following step is named after this screen.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_14, R.id.ejer24,
                R.string.barra_m7_4, R.string.Desc_barra_m7_4, "barra_m7_4.gif", "Cav2_2N9-d8", 35,
                0, Pause_24.class, null,
                ClaseB_14Activity.class, DialogInfoClase14.class);
    }
}
