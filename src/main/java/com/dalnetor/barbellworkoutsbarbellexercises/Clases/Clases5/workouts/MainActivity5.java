/*
 * Configures the fifth exercise screen of the class-5 chain; Pause_5 precedes it and Pause_6
 * follows it.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioSinEquipoActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.Clase5Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.DialogInfoClases5NoEquip;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.pause.Pause_5;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.pause.Pause_6;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity5 extends EjercicioSinEquipoActivity {

    public MainActivity5() {
        // It shows z83 with its gif and video. R.string.z92 is the exercise that Pause_6 and
        // MainActivity6 then show, so these three values must stay consistent across the files.
        super(8, R.drawable.clases_05, R.id.ejer5,
                R.string.z83, R.string.Desc_z83, "z83.gif", "gRpViqO-H6M", 35,
                R.string.z92, Pause_5.class, Pause_6.class,
                Clase5Activity.class, DialogInfoClases5NoEquip.class);
    }
}
