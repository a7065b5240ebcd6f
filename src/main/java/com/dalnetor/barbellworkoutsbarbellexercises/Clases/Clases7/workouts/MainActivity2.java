/*
 * Configures the second exercise screen of the class-7 chain, between Pause_2 and Pause_3, using
 * constants for EjercicioSinEquipoActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioSinEquipoActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.Clase7Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.DialogInfoClases7NoEquip;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity2 extends EjercicioSinEquipoActivity {

    public MainActivity2() {
        // It shows z50 with its gif and video. R.string.z17 is the exercise that Pause_3 and
        // MainActivity3 show after it, following the cycle z18, z50, z17 from Clase7Activity.
        super(10, R.drawable.clases_07, R.id.ejer2,
                R.string.z50, R.string.Desc_z50, "z50.gif", "ZCYXlIwMCVw", 40,
                R.string.z17, Pause_2.class, Pause_3.class,
                Clase7Activity.class, DialogInfoClases7NoEquip.class);
    }
}
