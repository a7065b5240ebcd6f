/*
 * Supplies the pause between MainActivity1 and MainActivity2 of the class-7 chain, which
 * PausaSinEquipoActivity receives as constants.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaSinEquipoActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.Clase7Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.DialogInfoClases7NoEquip;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_2 extends PausaSinEquipoActivity {

    public Pause_2() {
        // It shows z50, the same exercise as MainActivity2, with its gif and video. R.string.z18
        // is MainActivity1's exercise, and 10 and 40 are the values that every class-7 screen
        // passes.
        super(10, R.drawable.clases_07, R.id.ejer2,
                R.string.z50, R.string.Desc_z50, "z50.gif", "ZCYXlIwMCVw", 40,
                R.string.z18, MainActivity1.class, MainActivity2.class,
                Clase7Activity.class, DialogInfoClases7NoEquip.class);
    }
}
