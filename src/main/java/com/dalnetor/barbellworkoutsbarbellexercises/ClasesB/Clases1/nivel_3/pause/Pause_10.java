/*
 * Sets up a nivel_3 PausaActivity screen between the nivel_3 MainActivity9 and MainActivity10. It
 * uses the giantset layout and DialogInfoGiantSet in place of the superset ones. It shows
 * barra_m1_11 with barra_m1_13 as the second string.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.Clase1ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * It declares no members beyond the constructor.
 */
public class Pause_10 extends PausaActivity {

    /**
     * The int is 90, a value none of the shown nivel_2 screens pass. The imports point to the
     * nivel_3 workout package, so these are not the same-named nivel_2 classes.
     */
    public Pause_10() {
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_01, R.id.ejer10,
                R.string.barra_m1_11, R.string.Desc_barra_m1_11, "barra_m1_11.gif", "QUvr8_RHHno", 90,
                R.string.barra_m1_13, MainActivity9.class, MainActivity10.class,
                Clase1ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
