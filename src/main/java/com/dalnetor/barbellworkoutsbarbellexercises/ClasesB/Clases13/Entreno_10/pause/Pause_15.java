/*
 * Sets up a pause screen for workout 10 between that workout's MainActivity14 and MainActivity15,
 * entirely through its PausaActivity constructor call.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.Clase13ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.DialogInfoClase13Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.workouts.MainActivity14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_15 extends PausaActivity {

    public Pause_15() {
        // Both the shown exercise and the ninth id are barra_m8_1, the fifth entry of
        // Clase13ActivityEntreno10's lists, with EM6dZSEsgFk as its key. That implies the screen
        // before it shows barra_m8_1 too. 60 fills the slot where exercise screens pass 35.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer15,
                R.string.barra_m8_1, R.string.Desc_barra_m8_1, "barra_m8_1.gif", "EM6dZSEsgFk", 60,
                R.string.barra_m8_1, MainActivity14.class, MainActivity15.class,
                Clase13ActivityEntreno10.class, DialogInfoClase13Entreno10.class);
    }
}
