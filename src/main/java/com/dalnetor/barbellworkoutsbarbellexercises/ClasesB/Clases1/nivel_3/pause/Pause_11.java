/*
 * Sets up a nivel_3 PausaActivity screen between the nivel_3 MainActivity10 and MainActivity11,
 * using the R.id.ejer11 id. It shows barra_m1_4 and passes barra_m1_11, the title that Pause_10
 * shows, as its second string.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.Clase1ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts.MainActivity11;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * It adds no state; PausaActivity receives everything through super.
 */
public class Pause_11 extends PausaActivity {

    /**
     * The int is 10 here, against 90 in Pause_10. The giantset layout and Clase1ActivityNivel_3
     * tie this screen to the nivel_3 set.
     */
    public Pause_11() {
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_01, R.id.ejer11,
                R.string.barra_m1_4, R.string.Desc_barra_m1_4, "barra_m1_4.gif", "8MSIKTs9b24", 10,
                R.string.barra_m1_11, MainActivity10.class, MainActivity11.class,
                Clase1ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
