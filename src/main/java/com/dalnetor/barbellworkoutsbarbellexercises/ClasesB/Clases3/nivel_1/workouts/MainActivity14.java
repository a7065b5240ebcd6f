/*
 * Configures EjercicioActivity for the level-1 workout placed between Pause_14 and Pause_15,
 * adding no behaviour of its own, so everything it does comes from the superclass acting on these
 * constants.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_1.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_1.Clase3ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_1.pause.Pause_14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_1.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity14 extends EjercicioActivity {

    public MainActivity14() {
        // Shows barra_m3_21 with its gif and string, and the trailing id repeats barra_m3_21,
        // which MainActivity15 also uses. Apart from the id, the pauses and the exercise, every
        // argument matches the rest of level 1.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_03, R.id.ejer14,
                R.string.barra_m3_21, R.string.Desc_barra_m3_21, "barra_m3_21.gif", "c92QRrBHM30", 35,
                R.string.barra_m3_21, Pause_14.class, Pause_15.class,
                Clase3ActivityNivel_1.class, DialogInfoWeider.class);
    }
}
