/*
 * Sets up an EjercicioActivity subclass entirely by constructor arguments, sitting between
 * Pause_19 and Pause_20 in Entreno_5.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.Clase13ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.DialogInfoClase13Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity19 extends EjercicioActivity {

    public MainActivity19() {
        // Introduces barra_m3_19 for text, description, gif and ninth argument, with its matching
        // fixed string; MainActivity20 uses the same exercise, which is why the ninth argument
        // names barra_m3_19 rather than a different exercise.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer19,
                R.string.barra_m3_19, R.string.Desc_barra_m3_19, "barra_m3_19.gif", "y5LfrMt0UP0", 35,
                R.string.barra_m3_19, Pause_19.class, Pause_20.class,
                Clase13ActivityEntreno5.class, DialogInfoClase13Entreno5.class);
    }
}
