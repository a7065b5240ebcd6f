/*
 * Declares an EjercicioActivity subclass whose only code is a constructor call, placed between
 * Pause_20 and Pause_21 of Entreno_5.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.Clase13ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.DialogInfoClase13Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity20 extends EjercicioActivity {

    public MainActivity20() {
        // Matches MainActivity19 in every string resource, the gif and the fixed string, differing
        // in R.id.ejer20 and the pause classes; the ninth argument stays barra_m3_19, and the
        // value 35 is the one each exercise class in this workout uses.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer20,
                R.string.barra_m3_19, R.string.Desc_barra_m3_19, "barra_m3_19.gif", "y5LfrMt0UP0", 35,
                R.string.barra_m3_19, Pause_20.class, Pause_21.class,
                Clase13ActivityEntreno5.class, DialogInfoClase13Entreno5.class);
    }
}
