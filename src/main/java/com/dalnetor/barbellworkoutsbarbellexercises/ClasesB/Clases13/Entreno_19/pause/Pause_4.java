/*
 * Configures pause number 4 of the Entreno_19 routine through the PausaActivity constructor. It
 * links MainActivity3 and MainActivity4 with the routine and dialog classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.Clase13ActivityEntreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.DialogInfoClase13Entreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_4 extends PausaActivity {

    public Pause_4() {
        // The fourth argument becomes barra_m2_2, index 1 of the routine arrays, while the ninth
        // keeps barra_m2_1 from Pause_2 and Pause_3. Pause_7, Pause_10 and Pause_13 repeat the
        // same pattern at each later change.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer4,
                R.string.barra_m2_2, R.string.Desc_barra_m2_2, "barra_m2_2.gif", "MEdbLbPm65E", 60,
                R.string.barra_m2_1, MainActivity3.class, MainActivity4.class,
                Clase13ActivityEntreno19.class, DialogInfoClase13Entreno19.class);
    }
}
