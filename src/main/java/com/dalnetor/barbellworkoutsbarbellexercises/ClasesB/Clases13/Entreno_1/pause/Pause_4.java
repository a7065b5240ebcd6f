/*
 * Configures the pause step between MainActivity3 and MainActivity4 through PausaActivity's
 * constructor, with the shared routine and dialog classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.Clase13ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.DialogInfoClase13Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_4 extends PausaActivity {

    public Pause_4() {
        // The leading barra_m1_7 is index 1 of the routine's list and the trailing barra_m1_1 is
        // index 0, the first move from one list entry to the next. It passes 60 again where the
        // steps pass 35.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer4,
                R.string.barra_m1_7, R.string.Desc_barra_m1_7, "barra_m1_7.gif", "ECw9noQZVXE", 60,
                R.string.barra_m1_1, MainActivity3.class, MainActivity4.class,
                Clase13ActivityEntreno1.class, DialogInfoClase13Entreno1.class);
    }
}
