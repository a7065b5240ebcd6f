/*
 * Sets up pause fourteen as a PausaActivity subclass; its only code is the constructor call below.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.Clase12ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.DialogInfoClase12Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.workouts.MainActivity14;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_14 extends PausaActivity {

    public Pause_14() {
        // From this pause onward the ninth argument also names barra_m3_18, matching the exercise
        // passed; the routine lists barra_m3_18 twice, at indices 4 and 5. The steps linked are
        // MainActivity13 and MainActivity14, this pause's number minus one and the number itself.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer14,
                R.string.barra_m3_18, R.string.Desc_barra_m3_18, "barra_m3_18.gif", "OG1K_3Lls78", 60,
                R.string.barra_m3_18, MainActivity13.class, MainActivity14.class,
                Clase12ActivityEntreno13.class, DialogInfoClase12Entreno13.class);
    }
}
