/*
 * Configures EjercicioActivity for the level-1 workout placed between Pause_15 and Pause_16,
 * adding no behaviour of its own, so everything it does comes from the superclass acting on these
 * constants.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_1.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_1.Clase3ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_1.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_1.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity15 extends EjercicioActivity {

    public MainActivity15() {
        // Same as MainActivity14 apart from R.id.ejer15 and the pause classes. The trailing
        // barra_m3_21 is MainActivity16's exercise, so the shown and trailing ids agree, and 35 is
        // passed as usual.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_03, R.id.ejer15,
                R.string.barra_m3_21, R.string.Desc_barra_m3_21, "barra_m3_21.gif", "c92QRrBHM30", 35,
                R.string.barra_m3_21, Pause_15.class, Pause_16.class,
                Clase3ActivityNivel_1.class, DialogInfoWeider.class);
    }
}
