/*
 * Declares the Entreno_17 pause linking MainActivity18 and MainActivity19. It carries barra_m6_10
 * data, which is index 6 of the routine screen's parallel arrays, with the ID string "2UcTzFrPGJ0"
 * found at that same index.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.Clase13ActivityEntreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.DialogInfoClase13Entreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_19 extends PausaActivity {

    public Pause_19() {
        // The fourth through seventh arguments are for barra_m6_10, but the ninth argument is
        // R.string.barra_m6_7, which sits one index earlier in the routine screen's name array.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer19,
                R.string.barra_m6_10, R.string.Desc_barra_m6_10, "barra_m6_10.gif", "2UcTzFrPGJ0", 60,
                R.string.barra_m6_7, MainActivity18.class, MainActivity19.class,
                Clase13ActivityEntreno17.class, DialogInfoClase13Entreno17.class);
    }
}
