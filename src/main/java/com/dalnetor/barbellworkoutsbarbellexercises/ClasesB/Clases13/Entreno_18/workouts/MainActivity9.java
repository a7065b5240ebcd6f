/*
 * Configures exercise step 9 of the Entreno_18 sequence through the EjercicioActivity constructor.
 * Pause_9 and Pause_10 are its linked pause classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.Clase13ActivityEntreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.DialogInfoClase13Entreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.pause.Pause_10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.pause.Pause_9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity9 extends EjercicioActivity {

    public MainActivity9() {
        // The pause classes are passed as Pause_9 then Pause_10, the same N, N+1 order as the
        // other steps, even though the imports list them the other way. The ninth argument moves
        // on to barra_m3_8 while the gif stays barra_m3_5.gif.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer9,
                R.string.barra_m3_5, R.string.Desc_barra_m3_5, "barra_m3_5.gif", "_aokq5sk1fw", 35,
                R.string.barra_m3_8, Pause_9.class, Pause_10.class,
                Clase13ActivityEntreno18.class, DialogInfoClase13Entreno18.class);
    }
}
