/*
 * Supplies the pause that follows MainActivity9 in the class-7 chain, leading to MainActivity15
 * and passing constants to PausaSinEquipoActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaSinEquipoActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.Clase7Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.DialogInfoClases7NoEquip;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_15 extends PausaSinEquipoActivity {

    public Pause_15() {
        // The chain jumps from 9 to 15 here. It shows z50 and names R.string.z17, which is
        // MainActivity9's exercise, as the one just done. R.id.ejer10 does not follow the
        // class-name number.
        super(10, R.drawable.clases_07, R.id.ejer10,
                R.string.z50, R.string.Desc_z50, "z50.gif", "ZCYXlIwMCVw", 40,
                R.string.z17, MainActivity9.class, MainActivity15.class,
                Clase7Activity.class, DialogInfoClases7NoEquip.class);
    }
}
