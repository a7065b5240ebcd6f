/*
 * Declares, through EjercicioSinEquipoActivity's constructor, the first est_26 step of this class,
 * which Pause_2 follows.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Est.Clases.Clases3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioSinEquipoActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Est.Clases.Clases3.Clase3Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Est.Clases.Clases3.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity1 extends EjercicioSinEquipoActivity {

    public MainActivity1() {
        // null stands where later steps name the screen before, since none comes first; R.id.ejer1
        // starts the ids ejer1 to ejer7 used in order.
        super(7, R.drawable.est_clases_03, R.id.ejer1,
                R.string.est_26, R.string.Desc_est_26, "est_26.gif", "imkco9_ui6o", 25,
                R.string.est_27, null, Pause_2.class,
                Clase3Activity.class, null);
    }
}
