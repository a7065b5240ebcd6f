/*
 * Configures exercise step 6 entirely through the EjercicioActivity constructor, adding no
 * members. It sits between Pause_6 and Pause_7, both of which reference MainActivity6, so moving
 * this step means editing three classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.Clase12ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.DialogInfoClase12Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.pause.Pause_6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity6 extends EjercicioActivity {

    public MainActivity6() {
        // At this step the exercise changes, so the two strings differ: this step shows
        // barra_m2_3, while the ninth argument is barra_m2_5, the exercise Pause_7 and
        // MainActivity7 display next.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer6,
                R.string.barra_m2_3, R.string.Desc_barra_m2_3, "barra_m2_3.gif", "HTWaWHZBueY", 35,
                R.string.barra_m2_5, Pause_6.class, Pause_7.class,
                Clase12ActivityEntreno2.class, DialogInfoClase12Entreno2.class);
    }
}
