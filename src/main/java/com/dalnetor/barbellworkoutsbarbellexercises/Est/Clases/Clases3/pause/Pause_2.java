/*
 * Declares, through PausaSinEquipoActivity's constructor, the pause between MainActivity1 and
 * MainActivity2, carrying est_27's name, description, gif and string, the exercise MainActivity2
 * shows.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Est.Clases.Clases3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaSinEquipoActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Est.Clases.Clases3.Clase3Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Est.Clases.Clases3.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.Est.Clases.Clases3.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_2 extends PausaSinEquipoActivity {

    public Pause_2() {
        // R.id.ejer2 matches MainActivity2's id, as Pause_4 to Pause_6 and Pause_15 match the step
        // after each.
        super(7, R.drawable.est_clases_03, R.id.ejer2,
                R.string.est_27, R.string.Desc_est_27, "est_27.gif", "", 25,
                R.string.est_26, MainActivity1.class, MainActivity2.class,
                Clase3Activity.class, null);
    }
}
