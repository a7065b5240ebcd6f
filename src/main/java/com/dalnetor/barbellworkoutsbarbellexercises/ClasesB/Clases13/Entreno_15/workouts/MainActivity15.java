/*
 * Exercise screen in this workout's sequence. It is set up only through the EjercicioActivity
 * constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.Clase13ActivityEntreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.DialogInfoClase13Entreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.pause.Pause_15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity15 extends EjercicioActivity {

    public MainActivity15() {
        // The content is barra_m3_4, while the ninth argument is barra_m3_7, the name Pause_17 and
        // MainActivity17 use. Pause_15 is the previous class and Pause_16 the next, in the same
        // previous-then-next order as the other screens.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer15,
                R.string.barra_m3_4, R.string.Desc_barra_m3_4, "barra_m3_4.gif", "QTMg2_gVyXU", 35,
                R.string.barra_m3_7, Pause_15.class, Pause_16.class,
                Clase13ActivityEntreno15.class, DialogInfoClase13Entreno15.class);
    }
}
