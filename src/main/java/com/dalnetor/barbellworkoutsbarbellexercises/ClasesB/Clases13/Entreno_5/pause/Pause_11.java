/*
 * Sets up the Entreno_5 pause screen linked to MainActivity10 and MainActivity11. The last two
 * arguments tie it to the Entreno_5 routine and dialog rather than the Entreno_4 ones.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.Clase13ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.DialogInfoClase13Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.workouts.MainActivity11;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_11 extends PausaActivity {

    public Pause_11() {
        // Both string slots hold barra_m3_8, because no exercise change happens at this step,
        // unlike Pause_10. R.id.ejer11 follows the class number, and 60 is the count every pause
        // class shown passes.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer11,
                R.string.barra_m3_8, R.string.Desc_barra_m3_8, "barra_m3_8.gif", "s9szaaMkMdY", 60,
                R.string.barra_m3_8, MainActivity10.class, MainActivity11.class,
                Clase13ActivityEntreno5.class, DialogInfoClase13Entreno5.class);
    }
}
