/*
 * Configures the final exercise step of Entreno_3's chain through EjercicioActivity. Unlike the
 * other exercise classes, it names only a preceding pause, Pause_27.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.Clase11ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_27;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity27 extends EjercicioActivity {

    public MainActivity27() {
        // 0 takes the place of the next-exercise string and null the following pause, since
        // nothing comes after this class. barra_m2_8 with this gif and companion string also
        // appears in Pause_20.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_11, R.id.ejer27,
                R.string.barra_m2_8, R.string.Desc_barra_m2_8, "barra_m2_8.gif", "4O2HCJJOR-8", 35,
                0, Pause_27.class, null,
                Clase11ActivityEntreno3.class, DialogInfoGiantSet.class);
    }
}
