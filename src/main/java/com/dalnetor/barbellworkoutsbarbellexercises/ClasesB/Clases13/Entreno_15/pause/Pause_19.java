/*
 * Pause screen in the workout sequence. Its setup is entirely the superclass constructor call
 * below.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.Clase13ActivityEntreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.DialogInfoClase13Entreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_19 extends PausaActivity {

    /**
     * Content switches to barra_m3_10 for MainActivity19, the next class. The ninth argument keeps
     * barra_m3_7, the name Pause_18 also uses, so the two kinds of slot differ in this screen.
     */
    public Pause_19() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer19,
                R.string.barra_m3_10, R.string.Desc_barra_m3_10, "barra_m3_10.gif", "E3_Kr-3FZwE", 60,
                R.string.barra_m3_7, MainActivity18.class, MainActivity19.class,
                Clase13ActivityEntreno15.class, DialogInfoClase13Entreno15.class);
    }
}
