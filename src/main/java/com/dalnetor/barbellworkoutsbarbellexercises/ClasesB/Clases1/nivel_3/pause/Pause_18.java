/*
 * Configures the pause screen identified by R.id.ejer18, passing PausaActivity the giant-set
 * layout, image and exercise resources, plus the two neighbouring classes MainActivity17 and
 * MainActivity18.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.Clase1ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_18 extends PausaActivity {

    public Pause_18() {
        // Apart from R.id.ejer18 and the two screen classes, every argument equals those of
        // Pause_12 and Pause_15, the barra_m1_10 step of the three-exercise rotation.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_01, R.id.ejer18,
                R.string.barra_m1_10, R.string.Desc_barra_m1_10, "barra_m1_10.gif", "yeTtpNDL0k8", 10,
                R.string.barra_m1_4, MainActivity17.class, MainActivity18.class,
                Clase1ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
