/*
 * Configures the fourth exercise screen of the class-5 chain, sitting between Pause_4 and Pause_5
 * and passing constants upward.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioSinEquipoActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.Clase5Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.DialogInfoClases5NoEquip;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.pause.Pause_5;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity4 extends EjercicioSinEquipoActivity {

    public MainActivity4() {
        // It shows z92 with its gif and video, and names R.string.z83 as the next exercise, which
        // is MainActivity5's. R.id.ejer4 follows the screen's position in the chain.
        super(8, R.drawable.clases_05, R.id.ejer4,
                R.string.z92, R.string.Desc_z92, "z92.gif", "-yK3pmNJ6eI", 35,
                R.string.z83, Pause_4.class, Pause_5.class,
                Clase5Activity.class, DialogInfoClases5NoEquip.class);
    }
}
