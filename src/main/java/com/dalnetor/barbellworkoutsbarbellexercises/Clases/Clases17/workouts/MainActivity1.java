/*
 * First exercise of class 17, opened from Clase17Activity, showing z55 at marker ejer1 of seven.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioSinEquipoActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.Clase17Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.DialogInfoClases17NoEquip;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity1 extends EjercicioSinEquipoActivity {

    public MainActivity1() {
        // null stands where later steps pass the pause before them, as none exists; z63 is the
        // name MainActivity2 shows after Pause_2.
        super(7, R.drawable.clases_17, R.id.ejer1,
                R.string.z55, R.string.Desc_z55, "z55.gif", "yadSyxuu0DA", 35,
                R.string.z63, null, Pause_2.class,
                Clase17Activity.class, DialogInfoClases17NoEquip.class);
    }
}
