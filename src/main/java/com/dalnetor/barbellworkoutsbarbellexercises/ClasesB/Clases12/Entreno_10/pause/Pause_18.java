/*
 * Configures a PausaActivity step of Entreno_10 via its constructor, tied to MainActivity17 and
 * MainActivity18 and the Entreno_10 screen and dialog classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.Clase12ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.DialogInfoClase12Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_18 extends PausaActivity {

    public Pause_18() {
        // Passes barra_m3_7 both as its exercise and as the ninth argument, with the ejer18 id. As
        // in every shown pause, the activity numbered one lower comes first and the one matching
        // its own number second.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer18,
                R.string.barra_m3_7, R.string.Desc_barra_m3_7, "barra_m3_7.gif", "0DKT1f5h0wM", 60,
                R.string.barra_m3_7, MainActivity17.class, MainActivity18.class,
                Clase12ActivityEntreno10.class, DialogInfoClase12Entreno10.class);
    }
}
