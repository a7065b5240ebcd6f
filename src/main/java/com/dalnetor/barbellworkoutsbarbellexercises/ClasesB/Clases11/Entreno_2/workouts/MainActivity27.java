/*
 * Exercise screen of the second workout that follows Pause_27 and, unlike the other exercise
 * screens, names no screen after it.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.Clase11ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.pause.Pause_27;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity27 extends EjercicioActivity {

    public MainActivity27() {
        // 0 fills the next-exercise string slot and null the following-class slot, where the other
        // exercise screens pass a resource id and a pause class; the import list likewise holds
        // only Pause_27.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_11, R.id.ejer27,
                R.string.barra_m3_5, R.string.Desc_barra_m3_5, "barra_m3_5.gif", "_aokq5sk1fw", 35,
                0, Pause_27.class, null,
                Clase11ActivityEntreno2.class, DialogInfoGiantSet.class);
    }
}
