/*
 * Declares, through PausaSinEquipoActivity's constructor, the pause between MainActivity5 and
 * MainActivity6, carrying est_27's details as MainActivity6 does.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Est.Clases.Clases3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaSinEquipoActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Est.Clases.Clases3.Clase3Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Est.Clases.Clases3.workouts.MainActivity5;
import com.dalnetor.barbellworkoutsbarbellexercises.Est.Clases.Clases3.workouts.MainActivity6;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_6 extends PausaSinEquipoActivity {

    public Pause_6() {
        // The est_27 screens here pass an empty string where est_26 screens pass a non-empty one;
        // R.id.ejer6 matches MainActivity6's id.
        super(7, R.drawable.est_clases_03, R.id.ejer6,
                R.string.est_27, R.string.Desc_est_27, "est_27.gif", "", 25,
                R.string.est_26, MainActivity5.class, MainActivity6.class,
                Clase3Activity.class, null);
    }
}
