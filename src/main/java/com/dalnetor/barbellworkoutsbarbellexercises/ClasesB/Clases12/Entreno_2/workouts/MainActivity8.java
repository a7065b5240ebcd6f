/*
 * Configures one exercise screen of the Entreno_2 set entirely through its constructor. All
 * behaviour comes from EjercicioActivity, which receives a layout, a drawable, a view id, two
 * exercise strings, a gif name, a code string, a number and four linked classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.Clase12ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.DialogInfoClase12Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.pause.Pause_8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.pause.Pause_9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity8 extends EjercicioActivity {

    public MainActivity8() {
        // The ninth argument repeats the fourth, barra_m2_5. Pause_8 is passed first and Pause_9
        // second, and the view id ejer8 matches the class number.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer8,
                R.string.barra_m2_5, R.string.Desc_barra_m2_5, "barra_m2_5.gif", "2e77cHGVTAk", 35,
                R.string.barra_m2_5, Pause_8.class, Pause_9.class,
                Clase12ActivityEntreno2.class, DialogInfoClase12Entreno2.class);
    }
}
