/*
 * Second exercise of class 17: z63 at marker ejer2 of seven, between Pause_2 and Pause_3.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioSinEquipoActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.Clase17Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.DialogInfoClases17NoEquip;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity2 extends EjercicioSinEquipoActivity {

    public MainActivity2() {
        // R.string.z78 is the name MainActivity3 and Pause_3 show next; the two classes after it
        // are the preceding and following pauses, and 35 stands where the pauses pass 25.
        super(7, R.drawable.clases_17, R.id.ejer2,
                R.string.z63, R.string.Desc_z63, "z63.gif", "W-whbDygCLM", 35,
                R.string.z78, Pause_2.class, Pause_3.class,
                Clase17Activity.class, DialogInfoClases17NoEquip.class);
    }
}
