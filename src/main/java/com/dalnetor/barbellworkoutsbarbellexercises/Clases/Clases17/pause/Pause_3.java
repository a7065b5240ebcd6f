/*
 * Rest between step 2 (MainActivity2, z63) and step 3 (MainActivity3, z78) of class 17.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaSinEquipoActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.Clase17Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.DialogInfoClases17NoEquip;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_3 extends PausaSinEquipoActivity {

    public Pause_3() {
        // It shows z78 with marker ejer3 of seven; left speaks z63 and goes back to MainActivity2,
        // while right or the count's end opens MainActivity3 and finishAffinity closes the task's
        // earlier screens.
        super(7, R.drawable.clases_17, R.id.ejer3,
                R.string.z78, R.string.Desc_z78, "z78.gif", "P4JLDGwpY1w", 25,
                R.string.z63, MainActivity2.class, MainActivity3.class,
                Clase17Activity.class, DialogInfoClases17NoEquip.class);
    }
}
