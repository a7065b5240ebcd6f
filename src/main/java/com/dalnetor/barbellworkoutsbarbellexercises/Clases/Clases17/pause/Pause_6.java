/*
 * Rest between step 5 (MainActivity5, z88) and step 6 (MainActivity6, z55) of class 17.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaSinEquipoActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.Clase17Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.DialogInfoClases17NoEquip;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.workouts.MainActivity5;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.workouts.MainActivity6;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_6 extends PausaSinEquipoActivity {

    public Pause_6() {
        // Marker ejer6 of seven; it shows z55, which MainActivity6 repeats from MainActivity1, and
        // left speaks z88 before reopening MainActivity5. The 25 passed as segundos is less than
        // the 35 the exercise steps pass.
        super(7, R.drawable.clases_17, R.id.ejer6,
                R.string.z55, R.string.Desc_z55, "z55.gif", "yadSyxuu0DA", 25,
                R.string.z88, MainActivity5.class, MainActivity6.class,
                Clase17Activity.class, DialogInfoClases17NoEquip.class);
    }
}
