/*
 * Entreno_3 exercise step between Pause_9 and Pause_10; it relies on EjercicioActivity for
 * behaviour and supplies only constructor arguments.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.Clase11ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity9 extends EjercicioActivity {

    public MainActivity9() {
        // barra_m2_3 matches Pause_9's first string. barra_m2_4 in the ninth slot matches
        // MainActivity10, the exercise after Pause_10, which marks the move from the barra_m2_1 to
        // barra_m2_3 rotation to the barra_m2_4 and barra_m2_5 classes.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_11, R.id.ejer9,
                R.string.barra_m2_3, R.string.Desc_barra_m2_3, "barra_m2_3.gif", "HTWaWHZBueY", 35,
                R.string.barra_m2_4, Pause_9.class, Pause_10.class,
                Clase11ActivityEntreno3.class, DialogInfoGiantSet.class);
    }
}
