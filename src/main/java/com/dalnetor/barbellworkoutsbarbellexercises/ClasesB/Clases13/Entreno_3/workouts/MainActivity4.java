/*
 * Sets up exercise screen four of Entreno_3, the lowest-numbered exercise class here using
 * barra_m2_12, through EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.Clase13ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.DialogInfoClase13Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.pause.Pause_5;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity4 extends EjercicioActivity {

    public MainActivity4() {
        // Pause_4 and Pause_5 fill the class slots. The barra_m2_12 name, description, gif and
        // string code repeat in MainActivity5, MainActivity6, Pause_5 and Pause_6, and Pause_7
        // passes the name ninth.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer4,
                R.string.barra_m2_12, R.string.Desc_barra_m2_12, "barra_m2_12.gif", "o9Fhu6_0WL0", 35,
                R.string.barra_m2_12, Pause_4.class, Pause_5.class,
                Clase13ActivityEntreno3.class, DialogInfoClase13Entreno3.class);
    }
}
