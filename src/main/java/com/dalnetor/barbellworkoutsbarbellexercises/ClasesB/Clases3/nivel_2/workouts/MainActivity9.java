/*
 * Provides exercise nine of the nivel_2 superset sequence as constants handed to
 * EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.Clase3ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.pause.Pause_10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.pause.Pause_9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity9 extends EjercicioActivity {

    public MainActivity9() {
        // Both class arguments come in chain order, Pause_9 before Pause_10. The barra_m3_24
        // values match MainActivity7's. The ninth argument, barra_m3_15, is the title
        // MainActivity10 passes first.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_03, R.id.ejer9,
                R.string.barra_m3_24, R.string.Desc_barra_m3_24, "barra_m3_24.gif", "sUpiTq2D8og", 35,
                R.string.barra_m3_15, Pause_9.class, Pause_10.class,
                Clase3ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
