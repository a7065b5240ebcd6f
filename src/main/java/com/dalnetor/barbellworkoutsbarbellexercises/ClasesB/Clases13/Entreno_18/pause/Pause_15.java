/*
 * An Entreno_18 pause step built from constants passed to PausaActivity, between the
 * lower-numbered MainActivity14 and the higher-numbered MainActivity15.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.Clase13ActivityEntreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.DialogInfoClase13Entreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.workouts.MainActivity14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_15 extends PausaActivity {

    /**
     * Holds the same barra_m3_18 data as Pause_14 in every slot except the id ejer15 and the two
     * MainActivity classes. Its ninth argument, barra_m3_18, equals Pause_14's title.
     */
    public Pause_15() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer15,
                R.string.barra_m3_18, R.string.Desc_barra_m3_18, "barra_m3_18.gif", "OG1K_3Lls78", 60,
                R.string.barra_m3_18, MainActivity14.class, MainActivity15.class,
                Clase13ActivityEntreno18.class, DialogInfoClase13Entreno18.class);
    }
}
