/*
 * Declares pause step 20 as a PausaActivity subclass whose constructor call carries all its
 * settings, with no overrides. Its class arguments are MainActivity19 and MainActivity20, and
 * MainActivity20 names Pause_20 as the class before itself, keeping the numbered chain linked.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.Clase12ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.DialogInfoClase12Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_20 extends PausaActivity {

    public Pause_20() {
        // Layout id ejer20, the barra_m9_10 resources and the identifier string all match
        // MainActivity20; the ninth argument is barra_m9_10 as well, and 60 replaces the 35 used
        // by exercise screens.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer20,
                R.string.barra_m9_10, R.string.Desc_barra_m9_10, "barra_m9_10.gif", "ochDgxyniyw", 60,
                R.string.barra_m9_10, MainActivity19.class, MainActivity20.class,
                Clase12ActivityEntreno2.class, DialogInfoClase12Entreno2.class);
    }
}
