/*
 * Configures the Entreno_7 exercise screen for ejer18 through EjercicioActivity with the
 * barra_m2_7 exercise resources and the value 35.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.Clase8ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.DialogInfoClase8Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity18 extends EjercicioActivity {

    /**
     * The ninth argument, barra_m2_10, is the exercise after barra_m2_7 in
     * DialogInfoClase8Entreno7's list, as with the workouts whose ninth slot names the next
     * exercise. The pause pair is Pause_18 and Pause_19.
     */
    public MainActivity18() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_10, R.id.ejer18,
                R.string.barra_m2_7, R.string.Desc_barra_m2_7, "barra_m2_7.gif", "vrF4ay46-Mu", 35,
                R.string.barra_m2_10, Pause_18.class, Pause_19.class,
                Clase8ActivityEntreno7.class, DialogInfoClase8Entreno7.class);
    }
}
