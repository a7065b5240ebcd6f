/*
 * Declares, through EjercicioSinEquipoActivity's constructor, the fifth step of this class,
 * showing est_26 between Pause_5 and Pause_6.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Est.Clases.Clases3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioSinEquipoActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Est.Clases.Clases3.Clase3Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Est.Clases.Clases3.pause.Pause_5;
import com.dalnetor.barbellworkoutsbarbellexercises.Est.Clases.Clases3.pause.Pause_6;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity5 extends EjercicioSinEquipoActivity {

    public MainActivity5() {
        // Differs from Pause_5's arguments only in the neighbour pair; R.id.ejer5 is its place in
        // the sequence.
        super(7, R.drawable.est_clases_03, R.id.ejer5,
                R.string.est_26, R.string.Desc_est_26, "est_26.gif", "imkco9_ui6o", 25,
                R.string.est_27, Pause_5.class, Pause_6.class,
                Clase3Activity.class, null);
    }
}
