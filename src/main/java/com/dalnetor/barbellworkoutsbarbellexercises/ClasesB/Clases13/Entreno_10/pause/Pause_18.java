/*
 * Sets up a pause screen for workout 10 between that workout's MainActivity17 and MainActivity18,
 * with no fields or overrides of its own.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.Clase13ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.DialogInfoClase13Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_18 extends PausaActivity {

    public Pause_18() {
        // Every resource refers to barra_m8_14, the sixth entry in Clase13ActivityEntreno10's
        // lists, whose GIF is barra_m8_14.gif and key string bvY1J1KyBLQ. R.id.ejer18 selects slot
        // 18 of the shared layout, and both neighbours must keep naming this class.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer18,
                R.string.barra_m8_14, R.string.Desc_barra_m8_14, "barra_m8_14.gif", "bvY1J1KyBLQ", 60,
                R.string.barra_m8_14, MainActivity17.class, MainActivity18.class,
                Clase13ActivityEntreno10.class, DialogInfoClase13Entreno10.class);
    }
}
