/*
 * Configures one Entreno_6 exercise screen; the class has no members beyond its constructor call.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.Clase12ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.DialogInfoClase12Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.pause.Pause_8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.pause.Pause_9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Shares Pause_8 with MainActivity7 and Pause_9 with MainActivity9.
 */
public class MainActivity8 extends EjercicioActivity {

    /**
     * All arguments equal MainActivity7's apart from the view id ejer8 and the pause classes;
     * changing the exercise here means changing the name, description, gif file and string
     * together, since they repeat across screens.
     */
    public MainActivity8() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer8,
                R.string.barra_m2_3, R.string.Desc_barra_m2_3, "barra_m2_3.gif", "HTWaWHZBueY", 35,
                R.string.barra_m2_3, Pause_8.class, Pause_9.class,
                Clase12ActivityEntreno6.class, DialogInfoClase12Entreno6.class);
    }
}
