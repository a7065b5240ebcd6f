/*
 * Configures one level-three giant-set exercise screen through EjercicioActivity constructor
 * arguments only.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.Clase4ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity14 extends EjercicioActivity {

    public MainActivity14() {
        // Repeats MainActivity11's barra_m7_4 arguments with ejer14 and the Pause_14 and Pause_15
        // pair. The extra barra_m7_10 is MainActivity15's title, and Pause_14 shows this same
        // content, with 10 in place of 35.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_04, R.id.ejer14,
                R.string.barra_m7_4, R.string.Desc_barra_m7_4, "barra_m7_4.gif", "Cav2_2N9-d8", 35,
                R.string.barra_m7_10, Pause_14.class, Pause_15.class,
                Clase4ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
