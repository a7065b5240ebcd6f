/*
 * Exercise screen of the Entreno_8 chain, with all behaviour inherited from EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.Clase13ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.DialogInfoClase13Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.pause.Pause_11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.pause.Pause_12;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity11 extends EjercicioActivity {

    /**
     * Uses barra_m3_8 in every string slot and R.id.ejer11. Pause_11 before it carries the same
     * id. Pause_12 after it repeats barra_m3_8 as its ninth argument, so renaming this exercise
     * touches those files too.
     */
    public MainActivity11() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer11,
                R.string.barra_m3_8, R.string.Desc_barra_m3_8, "barra_m3_8.gif", "s9szaaMkMdY", 35,
                R.string.barra_m3_8, Pause_11.class, Pause_12.class,
                Clase13ActivityEntreno8.class, DialogInfoClase13Entreno8.class);
    }
}
