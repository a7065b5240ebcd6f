/*
 * Declares, through EjercicioSinEquipoActivity's constructor, the fourth step of this class,
 * showing est_27 between Pause_4 and Pause_5.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Est.Clases.Clases3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioSinEquipoActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Est.Clases.Clases3.Clase3Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Est.Clases.Clases3.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.Est.Clases.Clases3.pause.Pause_5;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity4 extends EjercicioSinEquipoActivity {

    public MainActivity4() {
        // est_27 screens pass an empty string where est_26 screens pass a non-empty one, and name
        // est_26 as the other exercise.
        super(7, R.drawable.est_clases_03, R.id.ejer4,
                R.string.est_27, R.string.Desc_est_27, "est_27.gif", "", 25,
                R.string.est_26, Pause_4.class, Pause_5.class,
                Clase3Activity.class, null);
    }
}
