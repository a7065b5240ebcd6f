/*
 * Configures one level-three giant-set exercise screen by passing fixed resources and two
 * neighbouring pause classes to the EjercicioActivity constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.Clase4ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause.Pause_10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause.Pause_11;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity10 extends EjercicioActivity {

    public MainActivity10() {
        // Shows barra_m7_20 with token xLpn1wjk_OI, matching index 3 of Clase4ActivityNivel_3's
        // arrays. The extra barra_m7_4 is MainActivity11's title, and Pause_11 lists this class as
        // its lower neighbour, consistent with exercise N taking Pause_N and Pause_N+1.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_04, R.id.ejer10,
                R.string.barra_m7_20, R.string.Desc_barra_m7_20, "barra_m7_20.gif", "xLpn1wjk_OI", 35,
                R.string.barra_m7_4, Pause_10.class, Pause_11.class,
                Clase4ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
