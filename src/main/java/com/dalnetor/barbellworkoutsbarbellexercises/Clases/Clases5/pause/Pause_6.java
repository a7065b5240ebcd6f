/*
 * Supplies one fixed link of the class-5 chain by handing constant arguments to
 * PausaSinEquipoActivity, with no logic of its own.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaSinEquipoActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.Clase5Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.DialogInfoClases5NoEquip;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.workouts.MainActivity5;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.workouts.MainActivity6;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_6 extends PausaSinEquipoActivity {

    public Pause_6() {
        // MainActivity5 sits before this screen and MainActivity6 after it. The exercise string,
        // gif and video match MainActivity6, and R.string.z83 is MainActivity5's exercise. The
        // count 25 differs from the 35 that the class-5 workout screens pass.
        super(8, R.drawable.clases_05, R.id.ejer6,
                R.string.z92, R.string.Desc_z92, "z92.gif", "-yK3pmNJ6eI", 25,
                R.string.z83, MainActivity5.class, MainActivity6.class,
                Clase5Activity.class, DialogInfoClases5NoEquip.class);
    }
}
