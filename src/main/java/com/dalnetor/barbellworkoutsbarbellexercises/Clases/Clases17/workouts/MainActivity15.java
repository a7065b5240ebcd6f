/*
 * Last exercise of class 17: z63 at marker ejer7 of seven, reached from Pause_15.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioSinEquipoActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.Clase17Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.DialogInfoClases17NoEquip;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity15 extends EjercicioSinEquipoActivity {

    public MainActivity15() {
        // 0 and null stand where the other steps pass the next name and the pause after them,
        // making this the only step here with nothing after it; Pause_15 fills the slot for the
        // pause before.
        super(7, R.drawable.clases_17, R.id.ejer7,
                R.string.z63, R.string.Desc_z63, "z63.gif", "W-whbDygCLM", 35,
                0, Pause_15.class, null,
                Clase17Activity.class, DialogInfoClases17NoEquip.class);
    }
}
