/*
 * Configures the sixth exercise screen of the class-7 chain, linking Pause_6 before it to Pause_7
 * after it through EjercicioSinEquipoActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioSinEquipoActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.Clase7Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.DialogInfoClases7NoEquip;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.pause.Pause_6;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity6 extends EjercicioSinEquipoActivity {

    public MainActivity6() {
        // It shows z17 and names R.string.z18 as next, as the cycle restarts at position 7.
        // Pause_7 shows z18 and lists R.string.z17 as previous, which matches this screen.
        super(10, R.drawable.clases_07, R.id.ejer6,
                R.string.z17, R.string.Desc_z17, "z17.gif", "mDIeogZ8SYQ", 40,
                R.string.z18, Pause_6.class, Pause_7.class,
                Clase7Activity.class, DialogInfoClases7NoEquip.class);
    }
}
