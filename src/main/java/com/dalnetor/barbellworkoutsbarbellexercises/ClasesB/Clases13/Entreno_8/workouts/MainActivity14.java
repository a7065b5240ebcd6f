/*
 * Exercise screen of the Entreno_8 chain, configured solely through the EjercicioActivity
 * constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.Clase13ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.DialogInfoClase13Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity14 extends EjercicioActivity {

    /**
     * Between Pause_14 and Pause_15, with barra_m3_21 in every string slot and R.id.ejer14. The
     * class pair is always the pause before, then the pause after. Swapping them would still
     * compile, because both are class literals.
     */
    public MainActivity14() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer14,
                R.string.barra_m3_21, R.string.Desc_barra_m3_21, "barra_m3_21.gif", "c92QRrBHM30", 35,
                R.string.barra_m3_21, Pause_14.class, Pause_15.class,
                Clase13ActivityEntreno8.class, DialogInfoClase13Entreno8.class);
    }
}
