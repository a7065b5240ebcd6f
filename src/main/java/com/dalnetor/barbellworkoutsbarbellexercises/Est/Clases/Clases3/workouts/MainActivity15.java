/*
 * Declares, through EjercicioSinEquipoActivity's constructor, the last step of this class, showing
 * est_26 after Pause_15.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Est.Clases.Clases3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioSinEquipoActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Est.Clases.Clases3.Clase3Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Est.Clases.Clases3.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity15 extends EjercicioSinEquipoActivity {

    public MainActivity15() {
        // 0 and null stand where earlier steps pass the other exercise and the screen after, since
        // nothing follows this step.
        super(7, R.drawable.est_clases_03, R.id.ejer7,
                R.string.est_26, R.string.Desc_est_26, "est_26.gif", "imkco9_ui6o", 25,
                0, Pause_15.class, null,
                Clase3Activity.class, null);
    }
}
