/*
 * Defines the exercise step between Pause_21 and Pause_22 through arguments passed to
 * EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.Clase10ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.DialogInfoClase10Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity21 extends EjercicioActivity {

    public MainActivity21() {
        // The fourth argument is barra_m8_10, but the ninth is barra_m8_8, which Pause_22 carries
        // as its fourth argument. Pause_22 answers with barra_m8_10 as its ninth argument.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_10, R.id.ejer21,
                R.string.barra_m8_10, R.string.Desc_barra_m8_10, "barra_m8_10.gif", "rfYorR_LMs4", 35,
                R.string.barra_m8_8, Pause_21.class, Pause_22.class,
                Clase10ActivityEntreno1.class, DialogInfoClase10Entreno1.class);
    }
}
