/*
 * Defines the exercise step between Pause_17 and Pause_18 through arguments passed to
 * EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.Clase10ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.DialogInfoClase10Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity17 extends EjercicioActivity {

    public MainActivity17() {
        // Carries barra_m8_7 in both name positions, matching Pause_17, which names this class as
        // its second activity argument. The 35 is the value every exercise class here passes,
        // against 60 in the pauses.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_10, R.id.ejer17,
                R.string.barra_m8_7, R.string.Desc_barra_m8_7, "barra_m8_7.gif", "ArEkpNtyN3k", 35,
                R.string.barra_m8_7, Pause_17.class, Pause_18.class,
                Clase10ActivityEntreno1.class, DialogInfoClase10Entreno1.class);
    }
}
