/*
 * Declares, through PausaSinEquipoActivity's constructor, the pause between MainActivity4 and
 * MainActivity5, carrying est_26's details as MainActivity5 does.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Est.Clases.Clases3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaSinEquipoActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Est.Clases.Clases3.Clase3Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Est.Clases.Clases3.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.Est.Clases.Clases3.workouts.MainActivity5;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_5 extends PausaSinEquipoActivity {

    public Pause_5() {
        // est_26 screens pass the non-empty string and name est_27 as the other exercise;
        // R.id.ejer5 matches MainActivity5's id.
        super(7, R.drawable.est_clases_03, R.id.ejer5,
                R.string.est_26, R.string.Desc_est_26, "est_26.gif", "imkco9_ui6o", 25,
                R.string.est_27, MainActivity4.class, MainActivity5.class,
                Clase3Activity.class, null);
    }
}
