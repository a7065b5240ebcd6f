/*
 * Exercise screen sixteen of Entreno_14, configured with the m1_7 resources, the ejer16 id and 35,
 * between Pause_16 and Pause_17.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.Clase12ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.DialogInfoClase12Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity16 extends EjercicioActivity {

    /**
     * The fixed argument list goes to EjercicioActivity because Android needs a no-argument
     * constructor for activities. The link order, lower-numbered first, must match the order the
     * pause classes use on their side.
     */
    public MainActivity16() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer16,
                R.string.barra_m1_7, R.string.Desc_barra_m1_7, "barra_m1_7.gif", "ECw9noQZVXE", 35,
                R.string.barra_m1_7, Pause_16.class, Pause_17.class,
                Clase12ActivityEntreno14.class, DialogInfoClase12Entreno14.class);
    }
}
