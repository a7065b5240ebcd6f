/*
 * Sets up the Entreno_14 workout screen numbered 3 by passing constants to EjercicioActivity, with
 * no members of its own.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.Clase13ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.DialogInfoClase13Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity3 extends EjercicioActivity {

    public MainActivity3() {
        // Its exercise is barra_m1_1, shared with Pause_2 and Pause_3. The ninth argument is
        // barra_m1_7, the exercise MainActivity4 and Pause_4 pass, which marks a change of
        // exercise at this step.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer3,
                R.string.barra_m1_1, R.string.Desc_barra_m1_1, "barra_m1_1.gif", "0O0t3Ajkv4A", 35,
                R.string.barra_m1_7, Pause_3.class, Pause_4.class,
                Clase13ActivityEntreno14.class, DialogInfoClase13Entreno14.class);
    }
}
