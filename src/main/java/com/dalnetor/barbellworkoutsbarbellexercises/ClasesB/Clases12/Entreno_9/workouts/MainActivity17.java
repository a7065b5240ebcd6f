/*
 * Configures a step on the barra_m2_7 resources through EjercicioActivity's constructor. It links
 * to Pause_17 and Pause_18 and to the same routine and dialog classes as the other steps.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.Clase12ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.DialogInfoClase12Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity17 extends EjercicioActivity {

    public MainActivity17() {
        // The trailing string repeats this step's own barra_m2_7, as in MainActivity13 and
        // MainActivity14. Where the two differ, as in MainActivity3, the trailing one equals the
        // exercise string of the next numbered step.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer17,
                R.string.barra_m2_7, R.string.Desc_barra_m2_7, "barra_m2_7.gif", "vrF4ay46-Mu", 35,
                R.string.barra_m2_7, Pause_17.class, Pause_18.class,
                Clase12ActivityEntreno9.class, DialogInfoClase12Entreno9.class);
    }
}
