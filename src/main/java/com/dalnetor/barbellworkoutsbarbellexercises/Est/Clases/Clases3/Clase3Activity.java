/*
 * Sets up a class's opening screen purely through ClaseActivity's constructor: layout, picture,
 * title, description, its two exercises as parallel arrays, then MainActivity1, the first step,
 * and RutinasActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Est.Clases.Clases3;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.ClaseActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.RutinasActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Est.Clases.Clases3.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Clase3Activity extends ClaseActivity {

    public Clase3Activity() {
        // Keep the four exercise arrays aligned: index 0 is est_26 in each, index 1 est_27.
        super(R.layout.activity_clase_weider, R.drawable.est_clases_03, R.string.est_clases_03, R.string.Desc_est_clases_03,
                new int[]{},
                new int[]{R.string.est_26, R.string.est_27},
                new int[]{R.string.Desc_est_26, R.string.Desc_est_27},
                new String[]{"est_26.gif", "est_27.gif"},
                new String[]{"imkco9_ui6o", ""},
                "25", MainActivity1.class, RutinasActivity.class);
    }
}
