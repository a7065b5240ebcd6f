/*
 * Configures the first exercise screen of Entreno_2 as an EjercicioActivity, supplying every
 * setting in one constructor call.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.Clase13ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.DialogInfoClase13Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity1 extends EjercicioActivity {

    public MainActivity1() {
        // Null sits in the slot where MainActivity2 passes Pause_2; it is the one exercise screen
        // here with nothing in that position. Pause_2 is the next link in the chain.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer1,
                R.string.barra_m3_1, R.string.Desc_barra_m3_1, "barra_m3_1.gif", "UXKtMxFOe6M", 35,
                R.string.barra_m3_1, null, Pause_2.class,
                Clase13ActivityEntreno2.class, DialogInfoClase13Entreno2.class);
    }
}
