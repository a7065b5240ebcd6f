/*
 * Configures workout twenty-one of Entreno_7, showing barra_m9_10 between Pause_21 and Pause_22.
 * It uses the same layout and drawable as the other Entreno_7 screens.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.Clase10ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.DialogInfoClase10Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity21 extends EjercicioActivity {

    /**
     * The shown exercise, barra_m9_10, and the ninth argument, barra_m9_8, differ because the
     * ninth names the exercise of the next workout, MainActivity22.
     */
    public MainActivity21() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_10, R.id.ejer21,
                R.string.barra_m9_10, R.string.Desc_barra_m9_10, "barra_m9_10.gif", "ochDgxyniyw", 35,
                R.string.barra_m9_8, Pause_21.class, Pause_22.class,
                Clase10ActivityEntreno7.class, DialogInfoClase10Entreno7.class);
    }
}
