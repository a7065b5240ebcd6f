/*
 * Configures pause 24 of the Entreno_2 routine, the highest-numbered pause shown, through its
 * constructor alone. It passes the barra_m3_25 exercise data, the last entry in
 * DialogInfoClase13Entreno2's list, together with view id ejer24, to PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.Clase13ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.DialogInfoClase13Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_24 extends PausaActivity {

    public Pause_24() {
        // Unlike MainActivity24 in Entreno_19, which passes 0 and null, this pause passes a real
        // string resource and both workout classes, MainActivity23 and MainActivity24. The value
        // 60 is the same as in every other Entreno_2 pause shown.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer24,
                R.string.barra_m3_25, R.string.Desc_barra_m3_25, "barra_m3_25.gif", "iRocVAoL8Ho", 60,
                R.string.barra_m3_25, MainActivity23.class, MainActivity24.class,
                Clase13ActivityEntreno2.class, DialogInfoClase13Entreno2.class);
    }
}
