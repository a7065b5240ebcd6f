/*
 * Declares, through PausaSinEquipoActivity's constructor, the pause between MainActivity3 and
 * MainActivity4, carrying est_27's details as MainActivity4 does.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Est.Clases.Clases3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaSinEquipoActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Est.Clases.Clases3.Clase3Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Est.Clases.Clases3.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.Est.Clases.Clases3.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_4 extends PausaSinEquipoActivity {

    public Pause_4() {
        // Its arguments equal MainActivity4's except the neighbour pair, so changing that step's
        // exercise means changing this pause too.
        super(7, R.drawable.est_clases_03, R.id.ejer4,
                R.string.est_27, R.string.Desc_est_27, "est_27.gif", "", 25,
                R.string.est_26, MainActivity3.class, MainActivity4.class,
                Clase3Activity.class, null);
    }
}
