/*
 * Exercise screen for slot ejer10, placed between Pause_10 and Pause_11. All of its behaviour is
 * inherited from EjercicioActivity and set by fixed constructor arguments.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.Clase13ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.DialogInfoClase13Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.pause.Pause_10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.pause.Pause_11;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity10 extends EjercicioActivity {

    public MainActivity10() {
        // The ninth argument, barra_m2_2, matches the exercise that MainActivity11 passes next.
        // The two classes after it are the pause leading into this exercise and the pause
        // following it. Exercise screens in this set pass 35 where pauses pass 60.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer10,
                R.string.barra_m2_2, R.string.Desc_barra_m2_2, "barra_m2_2.gif", "MEdbLbPm65E", 35,
                R.string.barra_m2_2, Pause_10.class, Pause_11.class,
                Clase13ActivityEntreno11.class, DialogInfoClase13Entreno11.class);
    }
}
