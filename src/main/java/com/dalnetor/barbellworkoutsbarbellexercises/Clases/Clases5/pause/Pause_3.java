/*
 * Rest between MainActivity2 and MainActivity3 of class 5, showing z83 at marker ejer3 of eight.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaSinEquipoActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.Clase5Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.DialogInfoClases5NoEquip;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_3 extends PausaSinEquipoActivity {

    public Pause_3() {
        // z92 is spoken on left, being the name before the rest, before MainActivity2 reopens;
        // right or the count's end, after the whistle if "pito" is on, opens MainActivity3.
        super(8, R.drawable.clases_05, R.id.ejer3,
                R.string.z83, R.string.Desc_z83, "z83.gif", "gRpViqO-H6M", 25,
                R.string.z92, MainActivity2.class, MainActivity3.class,
                Clase5Activity.class, DialogInfoClases5NoEquip.class);
    }
}
