/*
 * Rest screen of the Entreno_8 chain, defined only by the values it forwards to PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.Clase13ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.DialogInfoClase13Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.workouts.MainActivity14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_15 extends PausaActivity {

    /**
     * Links MainActivity14 and MainActivity15, and repeats the barra_m3_21 resources in both the
     * leading and ninth string slots. Any edit to MainActivity14's resources should also be
     * checked here, since the ninth argument mirrors the previous exercise's name.
     */
    public Pause_15() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer15,
                R.string.barra_m3_21, R.string.Desc_barra_m3_21, "barra_m3_21.gif", "c92QRrBHM30", 60,
                R.string.barra_m3_21, MainActivity14.class, MainActivity15.class,
                Clase13ActivityEntreno8.class, DialogInfoClase13Entreno8.class);
    }
}
