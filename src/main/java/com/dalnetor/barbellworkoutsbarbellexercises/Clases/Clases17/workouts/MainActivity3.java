/*
 * Third exercise of class 17: z78 at marker ejer3 of seven, between Pause_3 and Pause_4.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioSinEquipoActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.Clase17Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.DialogInfoClases17NoEquip;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity3 extends EjercicioSinEquipoActivity {

    public MainActivity3() {
        // R.string.z84 names the exercise MainActivity4 shows; the GIF and video ID stay paired
        // with z78 as in Clase17Activity's arrays, so changing one means changing both.
        super(7, R.drawable.clases_17, R.id.ejer3,
                R.string.z78, R.string.Desc_z78, "z78.gif", "P4JLDGwpY1w", 35,
                R.string.z84, Pause_3.class, Pause_4.class,
                Clase17Activity.class, DialogInfoClases17NoEquip.class);
    }
}
