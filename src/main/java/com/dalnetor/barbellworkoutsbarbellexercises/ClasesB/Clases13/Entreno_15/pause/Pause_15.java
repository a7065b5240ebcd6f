/*
 * Pause screen linking two exercise screens. Its only code is the argument list given to the
 * PausaActivity constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.Clase13ActivityEntreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.DialogInfoClase13Entreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.workouts.MainActivity14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_15 extends PausaActivity {

    /**
     * barra_m3_4 appears in both name slots since MainActivity14 and MainActivity15 share it. The
     * last two arguments are the same Clase13ActivityEntreno15 and DialogInfoClase13Entreno15
     * classes that every screen in this workout passes.
     */
    public Pause_15() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer15,
                R.string.barra_m3_4, R.string.Desc_barra_m3_4, "barra_m3_4.gif", "QTMg2_gVyXU", 60,
                R.string.barra_m3_4, MainActivity14.class, MainActivity15.class,
                Clase13ActivityEntreno15.class, DialogInfoClase13Entreno15.class);
    }
}
