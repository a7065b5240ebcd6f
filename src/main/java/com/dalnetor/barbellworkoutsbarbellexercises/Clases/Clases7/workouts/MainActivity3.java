/*
 * Configures the third exercise screen of the class-7 chain, linking Pause_3 before it to Pause_4
 * after it.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioSinEquipoActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.Clase7Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.DialogInfoClases7NoEquip;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity3 extends EjercicioSinEquipoActivity {

    public MainActivity3() {
        // It shows z17 and names R.string.z18 as next, because the three-step cycle wraps around.
        // With this cycle, position 4 gives z18, position 5 gives z50 and position 6 gives z17.
        super(10, R.drawable.clases_07, R.id.ejer3,
                R.string.z17, R.string.Desc_z17, "z17.gif", "mDIeogZ8SYQ", 40,
                R.string.z18, Pause_3.class, Pause_4.class,
                Clase7Activity.class, DialogInfoClases7NoEquip.class);
    }
}
