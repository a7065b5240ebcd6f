/*
 * Supplies the pause between MainActivity6 and MainActivity7 of the class-7 chain, passing
 * constants to PausaSinEquipoActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaSinEquipoActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.Clase7Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.DialogInfoClases7NoEquip;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.workouts.MainActivity6;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.workouts.MainActivity7;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_7 extends PausaSinEquipoActivity {

    public Pause_7() {
        // It shows z18, MainActivity7's exercise, as position 7 restarts the three-step cycle.
        // R.string.z17 comes from MainActivity6, and R.id.ejer7 follows the screen after it.
        super(10, R.drawable.clases_07, R.id.ejer7,
                R.string.z18, R.string.Desc_z18, "z18.gif", "2lynchmmi9k", 40,
                R.string.z17, MainActivity6.class, MainActivity7.class,
                Clase7Activity.class, DialogInfoClases7NoEquip.class);
    }
}
