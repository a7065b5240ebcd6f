/*
 * Supplies the pause between MainActivity7 and MainActivity8 of the class-7 chain through
 * constants handed to PausaSinEquipoActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaSinEquipoActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.Clase7Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.DialogInfoClases7NoEquip;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.workouts.MainActivity7;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.workouts.MainActivity8;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_8 extends PausaSinEquipoActivity {

    public Pause_8() {
        // It shows z50, MainActivity8's exercise, with its gif and video. R.string.z18 is
        // MainActivity7's exercise, and the previous and next classes must match what those two
        // screens name.
        super(10, R.drawable.clases_07, R.id.ejer8,
                R.string.z50, R.string.Desc_z50, "z50.gif", "ZCYXlIwMCVw", 40,
                R.string.z18, MainActivity7.class, MainActivity8.class,
                Clase7Activity.class, DialogInfoClases7NoEquip.class);
    }
}
