/*
 * Fourth exercise of class 17: z84 at marker ejer4 of seven, between Pause_4 and Pause_5.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioSinEquipoActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.Clase17Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.DialogInfoClases17NoEquip;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.pause.Pause_5;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity4 extends EjercicioSinEquipoActivity {

    public MainActivity4() {
        // R.string.z88 is the name MainActivity5 shows after Pause_5; changing an exercise means
        // editing this step, the pauses beside it and the level screen's arrays together.
        super(7, R.drawable.clases_17, R.id.ejer4,
                R.string.z84, R.string.Desc_z84, "z84.gif", "e84sxfF4Uv0", 35,
                R.string.z88, Pause_4.class, Pause_5.class,
                Clase17Activity.class, DialogInfoClases17NoEquip.class);
    }
}
