/*
 * An Entreno_17 exercise step given as constants to EjercicioActivity, linked to the
 * lower-numbered Pause_9 and the higher-numbered Pause_10.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.Clase13ActivityEntreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.DialogInfoClase13Entreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.pause.Pause_10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.pause.Pause_9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity9 extends EjercicioActivity {

    /**
     * Shows barra_m7_5 but passes barra_m7_8 as the ninth argument, the only shown Entreno_17
     * screen to use that resource. The remaining values, 35 included, follow the other exercise
     * screens.
     */
    public MainActivity9() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer9,
                R.string.barra_m7_5, R.string.Desc_barra_m7_5, "barra_m7_5.gif", "uzgmDpCYrDU", 35,
                R.string.barra_m7_8, Pause_9.class, Pause_10.class,
                Clase13ActivityEntreno17.class, DialogInfoClase13Entreno17.class);
    }
}
