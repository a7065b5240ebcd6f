/*
 * Sets up the Entreno_4 pause screen that sits between MainActivity5 and MainActivity6. Those two
 * exercise classes list Pause_6 in their own constructors, so a renumbering has to touch all three
 * files.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.Clase13ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.DialogInfoClase13Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.workouts.MainActivity5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.workouts.MainActivity6;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_6 extends PausaActivity {

    public Pause_6() {
        // R.id.ejer6 and the barra_m7_15 resources match MainActivity6's own arguments. The ninth
        // argument repeats the fourth, because both neighbouring exercise classes open with
        // barra_m7_15. The count is 60, where the exercise classes pass 35.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer6,
                R.string.barra_m7_15, R.string.Desc_barra_m7_15, "barra_m7_15.gif", "E_l9EiQOvlU", 60,
                R.string.barra_m7_15, MainActivity5.class, MainActivity6.class,
                Clase13ActivityEntreno4.class, DialogInfoClase13Entreno4.class);
    }
}
