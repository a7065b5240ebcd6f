/*
 * Pause screen linking MainActivity22 and MainActivity23 of Entreno_14. It uses the m1_8 exercise
 * resources and gif, which MainActivity24 also passes together with the same string.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.Clase12ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.DialogInfoClase12Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_23 extends PausaActivity {

    /**
     * The links go lower-numbered first, as in every pause of this workout. The ninth argument
     * repeats the displayed title, and the 60 here replaces the 35 that exercise screens pass in
     * the same slot.
     */
    public Pause_23() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer23,
                R.string.barra_m1_8, R.string.Desc_barra_m1_8, "barra_m1_8.gif", "X7-hLipTyZY", 60,
                R.string.barra_m1_8, MainActivity22.class, MainActivity23.class,
                Clase12ActivityEntreno14.class, DialogInfoClase12Entreno14.class);
    }
}
