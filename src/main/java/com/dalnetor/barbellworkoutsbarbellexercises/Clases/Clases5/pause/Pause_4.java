/*
 * Rest between MainActivity3 and MainActivity4 of class 5, showing z92 at marker ejer4 of eight.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaSinEquipoActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.Clase5Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.DialogInfoClases5NoEquip;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_4 extends PausaSinEquipoActivity {

    public Pause_4() {
        // Same data as Pause_2 with the neighbours moved on by two; the GIF and video ID stay
        // paired with z92 as in Clase5Activity's arrays, so changing one means changing both.
        super(8, R.drawable.clases_05, R.id.ejer4,
                R.string.z92, R.string.Desc_z92, "z92.gif", "-yK3pmNJ6eI", 25,
                R.string.z83, MainActivity3.class, MainActivity4.class,
                Clase5Activity.class, DialogInfoClases5NoEquip.class);
    }
}
