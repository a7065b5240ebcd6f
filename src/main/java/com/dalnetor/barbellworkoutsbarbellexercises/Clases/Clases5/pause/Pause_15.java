/*
 * Rest before the eighth and last marker of class 5, after MainActivity7, whose name z83 it speaks
 * on left, and before MainActivity15.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaSinEquipoActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.Clase5Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.DialogInfoClases5NoEquip;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.workouts.MainActivity7;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_15 extends PausaSinEquipoActivity {

    public Pause_15() {
        // Eight markers here against seven in class 17; left reopens MainActivity7, while right or
        // the count's end speaks z92 and opens MainActivity15.
        super(8, R.drawable.clases_05, R.id.ejer8,
                R.string.z92, R.string.Desc_z92, "z92.gif", "-yK3pmNJ6eI", 25,
                R.string.z83, MainActivity7.class, MainActivity15.class,
                Clase5Activity.class, DialogInfoClases5NoEquip.class);
    }
}
