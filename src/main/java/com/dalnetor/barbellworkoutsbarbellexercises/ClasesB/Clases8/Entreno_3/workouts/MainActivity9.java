/*
 * Defines one exercise step of the third workout under Clases8 by giving fixed values to
 * EjercicioActivity. The step sits between Pause_9 and Pause_10, refers to Clase8ActivityEntreno3,
 * and uses DialogInfoGiantSet as its dialog class.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.Clase8ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause.Pause_10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause.Pause_9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity9 extends EjercicioActivity {

    public MainActivity9() {
        // Uses the giant-set layout and view id ejer9. The final string id, barra_m3_20, is not
        // this step's own barra_m3_22, so the two must be edited separately. The two pause classes
        // come in the same order as in the other steps, lower number first.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_08, R.id.ejer9,
                R.string.barra_m3_22, R.string.Desc_barra_m3_22, "barra_m3_22.gif", "KAyAw02knWM", 35,
                R.string.barra_m3_20, Pause_9.class, Pause_10.class,
                Clase8ActivityEntreno3.class, DialogInfoGiantSet.class);
    }
}
