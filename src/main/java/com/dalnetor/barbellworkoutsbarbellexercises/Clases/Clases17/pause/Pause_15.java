/*
 * Rest before step 7 of class 17, coming after MainActivity6, whose name z55 it speaks on left.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaSinEquipoActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.Clase17Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.DialogInfoClases17NoEquip;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.workouts.MainActivity6;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_15 extends PausaSinEquipoActivity {

    public Pause_15() {
        // Seven markers with ejer7 lit; it shows z63, the exercise of MainActivity15. Left speaks
        // z55 and reopens MainActivity6, while right or the count's end speaks the next name and
        // opens MainActivity15.
        super(7, R.drawable.clases_17, R.id.ejer7,
                R.string.z63, R.string.Desc_z63, "z63.gif", "W-whbDygCLM", 25,
                R.string.z55, MainActivity6.class, MainActivity15.class,
                Clase17Activity.class, DialogInfoClases17NoEquip.class);
    }
}
