/*
 * Configures a PausaActivity subclass through its constructor for the step between MainActivity7
 * and MainActivity8 of Entreno_5.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.Clase13ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.DialogInfoClase13Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.workouts.MainActivity7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.workouts.MainActivity8;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_8 extends PausaActivity {

    public Pause_8() {
        // MainActivity7 and MainActivity8 both use barra_m3_5, so every string argument, the gif
        // name and the fixed string match theirs; R.id.ejer8 lines up with MainActivity8, and the
        // class arguments run earlier then later, as in every pause class here.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer8,
                R.string.barra_m3_5, R.string.Desc_barra_m3_5, "barra_m3_5.gif", "_aokq5sk1fw", 60,
                R.string.barra_m3_5, MainActivity7.class, MainActivity8.class,
                Clase13ActivityEntreno5.class, DialogInfoClase13Entreno5.class);
    }
}
