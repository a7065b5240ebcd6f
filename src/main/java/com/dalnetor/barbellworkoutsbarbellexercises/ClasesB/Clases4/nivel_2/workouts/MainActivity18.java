/*
 * Sets up an exercise screen of this level through EjercicioActivity's constructor, with no logic
 * of its own. Pause_18 comes before it and Pause_19 after it, placing it further along the same
 * chain of screens.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.Clase4ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity18 extends EjercicioActivity {

    public MainActivity18() {
        // Its exercise values equal MainActivity14's: barra_m7_1, the same gif and id string, and
        // 35. The second title differs, barra_m7_10 here instead of barra_m7_4.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_04, R.id.ejer18,
                R.string.barra_m7_1, R.string.Desc_barra_m7_1, "barra_m7_1.gif", "mpffm4_mJKE", 35,
                R.string.barra_m7_10, Pause_18.class, Pause_19.class,
                Clase4ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
