/*
 * Supplies one fixed link of the class-5 chain by passing constants to PausaSinEquipoActivity,
 * following the same pattern as Pause_6.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaSinEquipoActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.Clase5Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.DialogInfoClases5NoEquip;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.workouts.MainActivity6;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.workouts.MainActivity7;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_7 extends PausaSinEquipoActivity {

    public Pause_7() {
        // MainActivity6 comes before this screen and MainActivity7 after it. The exercise string,
        // gif and video here are z83's, and R.string.z92 is MainActivity6's exercise, so each
        // pause pairs the following exercise with the one just done.
        super(8, R.drawable.clases_05, R.id.ejer7,
                R.string.z83, R.string.Desc_z83, "z83.gif", "gRpViqO-H6M", 25,
                R.string.z92, MainActivity6.class, MainActivity7.class,
                Clase5Activity.class, DialogInfoClases5NoEquip.class);
    }
}
