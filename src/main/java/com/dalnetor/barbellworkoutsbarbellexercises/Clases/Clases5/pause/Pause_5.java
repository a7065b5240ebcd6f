/*
 * Rest between MainActivity4 and MainActivity5 of class 5, showing z83 at marker ejer5 of eight.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaSinEquipoActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.Clase5Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.DialogInfoClases5NoEquip;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.workouts.MainActivity5;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_5 extends PausaSinEquipoActivity {

    public Pause_5() {
        // Left speaks z92 only if the "voz" preference is on, then opens MainActivity4; the
        // count's end opens MainActivity5 and finishAffinity closes the task's earlier screens.
        super(8, R.drawable.clases_05, R.id.ejer5,
                R.string.z83, R.string.Desc_z83, "z83.gif", "gRpViqO-H6M", 25,
                R.string.z92, MainActivity4.class, MainActivity5.class,
                Clase5Activity.class, DialogInfoClases5NoEquip.class);
    }
}
