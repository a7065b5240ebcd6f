/*
 * Extends EjercicioActivity with a constant-only constructor that names Pause_16 and Pause_17 as
 * its neighbours.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.Clase13ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.DialogInfoClase13Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity16 extends EjercicioActivity {

    public MainActivity16() {
        // The barra_m8_7 set here is the one Pause_18 also passes, so that image and literal
        // appear in several classes. The ninth slot repeats barra_m8_7, and Pause_16 and Pause_17
        // bracket this class.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer16,
                R.string.barra_m8_7, R.string.Desc_barra_m8_7, "barra_m8_7.gif", "ArEkpNtyN3k", 35,
                R.string.barra_m8_7, Pause_16.class, Pause_17.class,
                Clase13ActivityEntreno6.class, DialogInfoClase13Entreno6.class);
    }
}
