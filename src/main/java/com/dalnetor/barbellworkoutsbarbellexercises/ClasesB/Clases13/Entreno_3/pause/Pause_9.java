/*
 * Sets up rest screen nine of Entreno_3, placed between MainActivity8 and MainActivity9, which
 * both run barra_m2_3.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.Clase13ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.DialogInfoClase13Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.workouts.MainActivity8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_9 extends PausaActivity {

    public Pause_9() {
        // Its ninth argument stays barra_m2_3 even though MainActivity9 passes barra_m2_2 ninth.
        // As in Pause_5 to Pause_8, the ninth value copies the fourth argument of the
        // lower-numbered exercise class.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer9,
                R.string.barra_m2_3, R.string.Desc_barra_m2_3, "barra_m2_3.gif", "HTWaWHZBueY", 60,
                R.string.barra_m2_3, MainActivity8.class, MainActivity9.class,
                Clase13ActivityEntreno3.class, DialogInfoClase13Entreno3.class);
    }
}
