/*
 * Configures the ninth exercise screen of the class-7 chain, reached from Pause_9 and followed by
 * Pause_15.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioSinEquipoActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.Clase7Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.DialogInfoClases7NoEquip;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.pause.Pause_9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity9 extends EjercicioSinEquipoActivity {

    public MainActivity9() {
        // The next pause is Pause_15, not a Pause_10, so the chain jumps here. It names
        // R.string.z50 as next, which is what Pause_15 shows before MainActivity15.
        super(10, R.drawable.clases_07, R.id.ejer9,
                R.string.z17, R.string.Desc_z17, "z17.gif", "mDIeogZ8SYQ", 40,
                R.string.z50, Pause_9.class, Pause_15.class,
                Clase7Activity.class, DialogInfoClases7NoEquip.class);
    }
}
