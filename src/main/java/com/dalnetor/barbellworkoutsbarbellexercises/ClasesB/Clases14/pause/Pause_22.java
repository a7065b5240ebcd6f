/*
 * Configures a late Clases14 rest screen through PausaActivity, tied to exercise classes 21 and 22
 * and to ClaseB_14Activity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.ClaseB_14Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.DialogInfoClase14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_22 extends PausaActivity {

    public Pause_22() {
        // The shown exercise, barra_m7_4, is the same one MainActivity24 passes, with the same gif
        // and string literal. The second string slot holds barra_m1_4, the exercise MainActivity20
        // uses. This keeps the rule that the later slot differs only when the exercise changes.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_14, R.id.ejer22,
                R.string.barra_m7_4, R.string.Desc_barra_m7_4, "barra_m7_4.gif", "Cav2_2N9-d8", 60,
                R.string.barra_m1_4, MainActivity21.class, MainActivity22.class,
                ClaseB_14Activity.class, DialogInfoClase14.class);
    }
}
