/*
 * Supplies the pause between MainActivity8 and MainActivity9 of the class-7 chain by passing
 * constants to PausaSinEquipoActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaSinEquipoActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.Clase7Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.DialogInfoClases7NoEquip;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.workouts.MainActivity8;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_9 extends PausaSinEquipoActivity {

    public Pause_9() {
        // It shows z17, MainActivity9's exercise, and names R.string.z50 from MainActivity8.
        // MainActivity9 in turn names this class as its previous pause, so the links run both
        // ways.
        super(10, R.drawable.clases_07, R.id.ejer9,
                R.string.z17, R.string.Desc_z17, "z17.gif", "mDIeogZ8SYQ", 40,
                R.string.z50, MainActivity8.class, MainActivity9.class,
                Clase7Activity.class, DialogInfoClases7NoEquip.class);
    }
}
