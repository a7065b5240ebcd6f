/*
 * Fifth exercise of class 17: z88 at marker ejer5 of seven, between Pause_5 and Pause_6.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioSinEquipoActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.Clase17Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.DialogInfoClases17NoEquip;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.pause.Pause_5;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.pause.Pause_6;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity5 extends EjercicioSinEquipoActivity {

    public MainActivity5() {
        // R.string.z55 is the name the next step, MainActivity6, shows; Pause_6 speaks z88 on its
        // left arrow because that arrow returns here.
        super(7, R.drawable.clases_17, R.id.ejer5,
                R.string.z88, R.string.Desc_z88, "z88.gif", "rOk4p4_Rjdc", 35,
                R.string.z55, Pause_5.class, Pause_6.class,
                Clase17Activity.class, DialogInfoClases17NoEquip.class);
    }
}
