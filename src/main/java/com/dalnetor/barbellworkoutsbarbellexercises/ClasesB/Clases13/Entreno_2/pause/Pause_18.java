/*
 * Configures pause 18 of the Entreno_2 routine with the barra_m3_7 exercise strings, gif and view
 * id ejer18, passed to PausaActivity. The class adds no logic. Barra_m3_7 is the sixth exercise
 * listed in DialogInfoClase13Entreno2.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.Clase13ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.DialogInfoClase13Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_18 extends PausaActivity {

    public Pause_18() {
        // Both string slots hold barra_m3_7. MainActivity17 and MainActivity18 are named in order,
        // following the numbering rule used by every pause here, so the two imports must change
        // with the class number.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer18,
                R.string.barra_m3_7, R.string.Desc_barra_m3_7, "barra_m3_7.gif", "0DKT1f5h0wM", 60,
                R.string.barra_m3_7, MainActivity17.class, MainActivity18.class,
                Clase13ActivityEntreno2.class, DialogInfoClase13Entreno2.class);
    }
}
