/*
 * Configures the Clases15 rest screen numbered 11 through PausaActivity, between the exercise
 * classes numbered 10 and 11.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.ClaseB_15Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.DialogInfoClase15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases15.workouts.MainActivity11;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_11 extends PausaActivity {

    public Pause_11() {
        // Both string slots are barra_m3_6, the exercise that Pause_10 also presents, so no change
        // is signalled here. The id ejer11 and the class pair MainActivity10, MainActivity11
        // follow this class's number.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_15, R.id.ejer11,
                R.string.barra_m3_6, R.string.Desc_barra_m3_6, "barra_m3_6.gif", "NIODZmelDQI", 60,
                R.string.barra_m3_6, MainActivity10.class, MainActivity11.class,
                ClaseB_15Activity.class, DialogInfoClase15.class);
    }
}
