/*
 * Supplies pause step 6 through constructor arguments to PausaActivity, with no other behaviour.
 * MainActivity5 is named first and MainActivity6 second, matching the Pause_6 references those two
 * exercise classes pass in their own constructors.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.Clase12ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.DialogInfoClase12Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.workouts.MainActivity5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.workouts.MainActivity6;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_6 extends PausaActivity {

    public Pause_6() {
        // The barra_m2_3 resources come from MainActivity6 and the ninth argument from
        // MainActivity5's title; both are barra_m2_3, and 60 again differs from the 35 passed by
        // exercise screens.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer6,
                R.string.barra_m2_3, R.string.Desc_barra_m2_3, "barra_m2_3.gif", "HTWaWHZBueY", 60,
                R.string.barra_m2_3, MainActivity5.class, MainActivity6.class,
                Clase12ActivityEntreno2.class, DialogInfoClase12Entreno2.class);
    }
}
