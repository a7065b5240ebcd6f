/*
 * Configures an exercise screen between Pause_19 and Pause_20 by passing fixed arguments to the
 * EjercicioActivity constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.Clase13ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.DialogInfoClase13Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity19 extends EjercicioActivity {

    public MainActivity19() {
        // Uses the barra_m6_9 set that Pause_20 and MainActivity20 repeat. Its ninth argument is
        // that same entry, unlike MainActivity12, which names a different set there.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer19,
                R.string.barra_m6_9, R.string.Desc_barra_m6_9, "barra_m6_9.gif", "GPAhm5A-am4", 35,
                R.string.barra_m6_9, Pause_19.class, Pause_20.class,
                Clase13ActivityEntreno13.class, DialogInfoClase13Entreno13.class);
    }
}
