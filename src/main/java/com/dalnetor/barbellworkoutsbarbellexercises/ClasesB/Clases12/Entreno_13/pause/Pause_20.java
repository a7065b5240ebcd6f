/*
 * Sets up pause twenty as a PausaActivity subclass; the constructor forwards fixed resources, the
 * value 60 and its two neighbouring step classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.Clase12ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.DialogInfoClase12Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_20 extends PausaActivity {

    public Pause_20() {
        // The exercise barra_m3_19 is index 6 of Clase12ActivityEntreno13's arrays and is passed
        // in both the main and ninth slots. The steps are MainActivity19 and MainActivity20, this
        // pause's number minus one and the number itself, matching R.id.ejer20.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer20,
                R.string.barra_m3_19, R.string.Desc_barra_m3_19, "barra_m3_19.gif", "y5LfrMt0UP0", 60,
                R.string.barra_m3_19, MainActivity19.class, MainActivity20.class,
                Clase12ActivityEntreno13.class, DialogInfoClase12Entreno13.class);
    }
}
