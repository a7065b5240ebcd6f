/*
 * Supplies the pause between MainActivity5 and MainActivity6 of the class-7 chain by passing
 * constants to PausaSinEquipoActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaSinEquipoActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.Clase7Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.DialogInfoClases7NoEquip;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.workouts.MainActivity5;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.workouts.MainActivity6;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_6 extends PausaSinEquipoActivity {

    public Pause_6() {
        // It shows z17, MainActivity6's exercise, and names R.string.z50 from MainActivity5.
        // Position 6 in the cycle z18, z50, z17 gives z17, since 6 is a multiple of three.
        super(10, R.drawable.clases_07, R.id.ejer6,
                R.string.z17, R.string.Desc_z17, "z17.gif", "mDIeogZ8SYQ", 40,
                R.string.z50, MainActivity5.class, MainActivity6.class,
                Clase7Activity.class, DialogInfoClases7NoEquip.class);
    }
}
