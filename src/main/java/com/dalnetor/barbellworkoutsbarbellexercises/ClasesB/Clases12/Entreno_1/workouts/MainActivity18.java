/*
 * Configures exercise step eighteen of Entreno_1 via the EjercicioActivity constructor, naming
 * Pause_18 and Pause_19 as neighbours together with the Entreno_1 workout screen and dialog
 * classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.Clase12ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.DialogInfoClase12Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity18 extends EjercicioActivity {

    public MainActivity18() {
        // Here the exercise is barra_m8_7 while the ninth argument is barra_m8_10, two different
        // resources as in MainActivity12. Both must be checked whenever the order of exercises
        // changes.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer18,
                R.string.barra_m8_7, R.string.Desc_barra_m8_7, "barra_m8_7.gif", "ArEkpNtyN3k", 35,
                R.string.barra_m8_10, Pause_18.class, Pause_19.class,
                Clase12ActivityEntreno1.class, DialogInfoClase12Entreno1.class);
    }
}
