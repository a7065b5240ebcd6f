/*
 * Configures one level-three giant-set exercise screen, the highest-numbered shown, through
 * EjercicioActivity constructor arguments.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.Clase4ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause.Pause_25;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity24 extends EjercicioActivity {

    public MainActivity24() {
        // Uses barra_m7_5 with token uzgmDpCYrDU, the last entry of each of
        // Clase4ActivityNivel_3's arrays. The extra string is barra_m7_16, and Pause_24 and
        // Pause_25 follow the rule that exercise N receives Pause_N and Pause_N+1.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_04, R.id.ejer24,
                R.string.barra_m7_5, R.string.Desc_barra_m7_5, "barra_m7_5.gif", "uzgmDpCYrDU", 35,
                R.string.barra_m7_16, Pause_24.class, Pause_25.class,
                Clase4ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
