/*
 * Extends EjercicioActivity with a constant-only constructor that names Pause_9 and Pause_10 as
 * its neighbours.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.Clase13ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.DialogInfoClase13Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.pause.Pause_10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.pause.Pause_9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity9 extends EjercicioActivity {

    public MainActivity9() {
        // The title is barra_m1_5 and the ninth slot holds barra_m1_8, the title MainActivity10
        // passes, so the exercise changes after Pause_10. The arguments keep Pause_9 as the
        // earlier class and Pause_10 as the later one.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer9,
                R.string.barra_m1_5, R.string.Desc_barra_m1_5, "barra_m1_5.gif", "hkuK253k2YA", 35,
                R.string.barra_m1_8, Pause_9.class, Pause_10.class,
                Clase13ActivityEntreno6.class, DialogInfoClase13Entreno6.class);
    }
}
