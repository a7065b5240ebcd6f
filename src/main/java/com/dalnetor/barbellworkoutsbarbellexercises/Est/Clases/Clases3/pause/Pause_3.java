/*
 * Declares, through PausaSinEquipoActivity's constructor, the pause between MainActivity2 and
 * MainActivity3, carrying est_26's name, description, gif and string where Pause_2 and Pause_4
 * carry est_27's.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Est.Clases.Clases3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaSinEquipoActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Est.Clases.Clases3.Clase3Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Est.Clases.Clases3.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.Est.Clases.Clases3.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_3 extends PausaSinEquipoActivity {

    public Pause_3() {
        // R.id.ejer3 is the third place in the sequence, and est_27 after the 25 names the other
        // exercise.
        super(7, R.drawable.est_clases_03, R.id.ejer3,
                R.string.est_26, R.string.Desc_est_26, "est_26.gif", "imkco9_ui6o", 25,
                R.string.est_27, MainActivity2.class, MainActivity3.class,
                Clase3Activity.class, null);
    }
}
