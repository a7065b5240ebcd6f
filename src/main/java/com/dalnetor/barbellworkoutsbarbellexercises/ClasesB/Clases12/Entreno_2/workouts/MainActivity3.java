/*
 * Sets up exercise step 3 by handing resources and its adjacent pause screens to the
 * EjercicioActivity constructor, with no code of its own. Pause_3 comes before and Pause_4 after,
 * and both list MainActivity3 in the matching slot.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.Clase12ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.DialogInfoClase12Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity3 extends EjercicioActivity {

    public MainActivity3() {
        // The ninth argument looks ahead: this step shows barra_m2_1, but the slot holds
        // barra_m2_3, the exercise that Pause_4 and MainActivity4 display next.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer3,
                R.string.barra_m2_1, R.string.Desc_barra_m2_1, "barra_m2_1.gif", "yrEfR4WEiRk", 35,
                R.string.barra_m2_3, Pause_3.class, Pause_4.class,
                Clase12ActivityEntreno2.class, DialogInfoClase12Entreno2.class);
    }
}
