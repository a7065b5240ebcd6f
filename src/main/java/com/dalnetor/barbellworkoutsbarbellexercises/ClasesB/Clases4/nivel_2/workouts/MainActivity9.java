/*
 * Configures the level-two superset exercise screen for barra_m7_18 by forwarding fixed resource
 * ids, media names and neighbouring classes to EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.Clase4ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.pause.Pause_10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.pause.Pause_9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity9 extends EjercicioActivity {

    public MainActivity9() {
        // The extra barra_m7_15 is MainActivity8's title. Pause_9 is also the higher pause
        // MainActivity8 passes, and Pause_10 completes this screen's pair. The int 35 is the value
        // every exercise screen in these files passes.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_04, R.id.ejer9,
                R.string.barra_m7_18, R.string.Desc_barra_m7_18, "barra_m7_18.gif", "HM6dOVRtag4", 35,
                R.string.barra_m7_15, Pause_9.class, Pause_10.class,
                Clase4ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
