/*
 * Configures PausaActivity for slot ejer15 of the ClaseB_16Activity set, passing constants and
 * class references straight to the super constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.ClaseB_16Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.DialogInfoClase16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.workouts.MainActivity14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases16.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_15 extends PausaActivity {

    public Pause_15() {
        // The values follow Pause_14 with the slot and class numbers raised by one: R.id.ejer15,
        // then MainActivity14 and MainActivity15. barra_m3_6 fills both the exercise and the ninth
        // positions because MainActivity14 also uses it.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_16, R.id.ejer15,
                R.string.barra_m3_6, R.string.Desc_barra_m3_6, "barra_m3_6.gif", "NIODZmelDQI", 60,
                R.string.barra_m3_6, MainActivity14.class, MainActivity15.class,
                ClaseB_16Activity.class, DialogInfoClase16.class);
    }
}
