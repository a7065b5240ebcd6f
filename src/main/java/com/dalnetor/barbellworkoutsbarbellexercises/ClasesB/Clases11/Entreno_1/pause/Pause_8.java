/*
 * Configures the pause step at R.id.ejer8 solely through PausaActivity's constructor. It links
 * MainActivity7 before it to MainActivity8 after it, and each of those workout classes lists
 * Pause_8 among its own arguments.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_1.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_1.Clase11ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_1.workouts.MainActivity7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_1.workouts.MainActivity8;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_8 extends PausaActivity {

    public Pause_8() {
        // The exercise values equal MainActivity8's, and only the int differs, 60 against 35. The
        // trailing barra_m1_4 also matches MainActivity7's exercise, so both name arguments
        // coincide here.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_11, R.id.ejer8,
                R.string.barra_m1_4, R.string.Desc_barra_m1_4, "barra_m1_4.gif", "8MSIKTs9b24", 60,
                R.string.barra_m1_4, MainActivity7.class, MainActivity8.class,
                Clase11ActivityEntreno1.class, DialogInfoWeider.class);
    }
}
