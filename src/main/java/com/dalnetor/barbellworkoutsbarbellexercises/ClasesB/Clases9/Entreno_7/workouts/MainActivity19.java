/*
 * Configures an EjercicioActivity subclass for step nineteen of Entreno_7 through constructor
 * arguments alone. It shows the barra_m3_10 exercise and is linked between Pause_19 and Pause_20.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.Clase9ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.DialogInfoClase9Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity19 extends EjercicioActivity {

    public MainActivity19() {
        // Every exercise argument, including the slot after 35, uses barra_m3_10. The first class
        // argument is the pause before this step and the second the pause after it. R.id.ejer19
        // keeps the view id in step with the number.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_09, R.id.ejer19,
                R.string.barra_m3_10, R.string.Desc_barra_m3_10, "barra_m3_10.gif", "E3_Kr-3FZwE", 35,
                R.string.barra_m3_10, Pause_19.class, Pause_20.class,
                Clase9ActivityEntreno7.class, DialogInfoClase9Entreno7.class);
    }
}
