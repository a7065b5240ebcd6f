/*
 * Configures pause number 18 of the Entreno_19 routine through the PausaActivity constructor. It
 * links MainActivity17 and MainActivity18 with the routine and dialog classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.Clase13ActivityEntreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.DialogInfoClase13Entreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_18 extends PausaActivity {

    public Pause_18() {
        // barra_m1_7 appears in both string slots, with barra_m1_7.gif and the string ECw9noQZVXE.
        // These match index 5 of the arrays in Clase13ActivityEntreno19 and
        // DialogInfoClase13Entreno19.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer18,
                R.string.barra_m1_7, R.string.Desc_barra_m1_7, "barra_m1_7.gif", "ECw9noQZVXE", 60,
                R.string.barra_m1_7, MainActivity17.class, MainActivity18.class,
                Clase13ActivityEntreno19.class, DialogInfoClase13Entreno19.class);
    }
}
