/*
 * Configures the first exercise screen of Entreno_11, the class Clase10ActivityEntreno11 passes as
 * its starting screen, through EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.Clase10ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.DialogInfoClase10Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity1 extends EjercicioActivity {

    /**
     * Passes null where other screens pass the pause numbered before them, since no pause precedes
     * screen 1; Pause_2 follows, and the trailing id barra_m2_1 matches the exercise Pause_2
     * shows.
     */
    public MainActivity1() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_10, R.id.ejer1,
                R.string.barra_m2_1, R.string.Desc_barra_m2_1, "barra_m2_1.gif", "yrEfR4WEiRk", 35,
                R.string.barra_m2_1, null, Pause_2.class,
                Clase10ActivityEntreno11.class, DialogInfoClase10Entreno11.class);
    }
}
