/*
 * Supplies the pause between MainActivity2 and MainActivity3 of the class-7 chain by handing
 * constants to PausaSinEquipoActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaSinEquipoActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.Clase7Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.DialogInfoClases7NoEquip;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_3 extends PausaSinEquipoActivity {

    public Pause_3() {
        // It shows z17, which is what MainActivity3 shows next, and R.string.z50 is
        // MainActivity2's exercise. The R.id.ejer3 view id follows the number of the screen after
        // it.
        super(10, R.drawable.clases_07, R.id.ejer3,
                R.string.z17, R.string.Desc_z17, "z17.gif", "mDIeogZ8SYQ", 40,
                R.string.z50, MainActivity2.class, MainActivity3.class,
                Clase7Activity.class, DialogInfoClases7NoEquip.class);
    }
}
