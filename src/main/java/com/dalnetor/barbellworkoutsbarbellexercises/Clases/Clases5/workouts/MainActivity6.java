/*
 * Configures the sixth exercise screen of the class-5 chain, linking Pause_6 before it to Pause_7
 * after it through EjercicioSinEquipoActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioSinEquipoActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.Clase5Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.DialogInfoClases5NoEquip;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.pause.Pause_6;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity6 extends EjercicioSinEquipoActivity {

    public MainActivity6() {
        // It shows z92 with its gif and video. Pause_7 shows z83, which matches the R.string.z83
        // named here as the next exercise, and it lists R.string.z92 as the exercise just done.
        super(8, R.drawable.clases_05, R.id.ejer6,
                R.string.z92, R.string.Desc_z92, "z92.gif", "-yK3pmNJ6eI", 35,
                R.string.z83, Pause_6.class, Pause_7.class,
                Clase5Activity.class, DialogInfoClases5NoEquip.class);
    }
}
