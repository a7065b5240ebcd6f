/*
 * Declares an exercise step of Entreno_16 that repeats MainActivity13's exercise data. Only the
 * view ID ejer14 and its pause pair, Pause_14 and Pause_15, are different. Because the data is
 * copied rather than shared, a change to this exercise must also be made in MainActivity13.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.Clase13ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.DialogInfoClase13Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity14 extends EjercicioActivity {

    public MainActivity14() {
        // Pause_14 is also the higher-numbered pause of MainActivity13, so each pause class here
        // is shared by two neighbouring steps. The integer 35 matches every other exercise step,
        // while the pause classes pass 60.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer14,
                R.string.barra_m9_6, R.string.Desc_barra_m9_6, "barra_m9_6.gif", "r8hVOsK1aas", 35,
                R.string.barra_m9_6, Pause_14.class, Pause_15.class,
                Clase13ActivityEntreno16.class, DialogInfoClase13Entreno16.class);
    }
}
