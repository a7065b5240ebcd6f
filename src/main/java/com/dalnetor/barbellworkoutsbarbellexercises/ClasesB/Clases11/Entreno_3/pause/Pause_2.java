/*
 * Configures the third workout's pause between MainActivity1 and MainActivity2 of Entreno_3,
 * passing fixed resources and classes to PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.Clase11ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_2 extends PausaActivity {

    public Pause_2() {
        // Uses barra_m2_2 with its gif and id literal, barra_m2_1 in the preceding-title slot and
        // 10 in the int slot; like Pause_10 to Pause_18, it passes Clase11ActivityEntreno3 and the
        // Clases2.nivel_3 DialogInfoGiantSet.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_11, R.id.ejer2,
                R.string.barra_m2_2, R.string.Desc_barra_m2_2, "barra_m2_2.gif", "MEdbLbPm65E", 10,
                R.string.barra_m2_1, MainActivity1.class, MainActivity2.class,
                Clase11ActivityEntreno3.class, DialogInfoGiantSet.class);
    }
}
