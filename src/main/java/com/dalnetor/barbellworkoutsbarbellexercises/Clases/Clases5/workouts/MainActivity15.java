/*
 * Configures the last exercise screen of the class-5 chain; it is reached from Pause_15 and passes
 * constants to EjercicioSinEquipoActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioSinEquipoActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.Clase5Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.DialogInfoClases5NoEquip;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity15 extends EjercicioSinEquipoActivity {

    public MainActivity15() {
        // 0 and null stand where the earlier screens pass the next exercise's string and the next
        // pause class, so nothing follows this screen. Its view id is R.id.ejer8, not an ejer15.
        super(8, R.drawable.clases_05, R.id.ejer8,
                R.string.z92, R.string.Desc_z92, "z92.gif", "-yK3pmNJ6eI", 35,
                0, Pause_15.class, null,
                Clase5Activity.class, DialogInfoClases5NoEquip.class);
    }
}
