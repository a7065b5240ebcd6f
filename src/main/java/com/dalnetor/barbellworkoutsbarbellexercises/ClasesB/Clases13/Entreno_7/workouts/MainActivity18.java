/*
 * Defines exercise screen ejer18, wired between Pause_18 and Pause_19, as a constructor-only
 * EjercicioActivity subclass.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.Clase13ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.DialogInfoClase13Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity18 extends EjercicioActivity {

    public MainActivity18() {
        // Its own resources are barra_m9_7 with the value 35. The later slot carries barra_m9_10,
        // differing from the screen's own string, just as the other exercise screens place the
        // next exercise's string there.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer18,
                R.string.barra_m9_7, R.string.Desc_barra_m9_7, "barra_m9_7.gif", "SMvzBHcu_UI", 35,
                R.string.barra_m9_10, Pause_18.class, Pause_19.class,
                Clase13ActivityEntreno7.class, DialogInfoClase13Entreno7.class);
    }
}
