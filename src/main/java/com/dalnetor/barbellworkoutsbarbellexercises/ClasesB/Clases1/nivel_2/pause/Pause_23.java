/*
 * Sets up a PausaActivity screen between MainActivity22 and MainActivity23. Its id, title,
 * description, gif and string arguments match MainActivity23, which lists Pause_23 as its first
 * class. The int 70 differs from the 35 that MainActivity23 passes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.Clase1ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * It adds no fields or overrides; PausaActivity handles layout and navigation.
 */
public class Pause_23 extends PausaActivity {

    /**
     * Its second string is barra_m1_11, the same value MainActivity23 gives as its second string.
     */
    public Pause_23() {
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_01, R.id.ejer23,
                R.string.barra_m1_10, R.string.Desc_barra_m1_10, "barra_m1_10.gif", "yeTtpNDL0k8", 70,
                R.string.barra_m1_11, MainActivity22.class, MainActivity23.class,
                Clase1ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
