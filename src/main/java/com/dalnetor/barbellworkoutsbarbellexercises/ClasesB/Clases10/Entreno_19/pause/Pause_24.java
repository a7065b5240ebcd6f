/*
 * Rest step between MainActivity23 and MainActivity24, the last pause of the chain, with view id
 * ejer24. It shows barra_m1_8 with the description, GIF and code string that MainActivity24
 * passes, and barra_m1_8 again as the preceding exercise name.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.Clase10ActivityEntreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.DialogInfoClase10Entreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_24 extends PausaActivity {

    public Pause_24() {
        // MainActivity24 passes null as its next step and 0 as its follow-up name, so this pause
        // is the final rest before the routine's last exercise.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_10, R.id.ejer24,
                R.string.barra_m1_8, R.string.Desc_barra_m1_8, "barra_m1_8.gif", "X7-hLipTyZY", 60,
                R.string.barra_m1_8, MainActivity23.class, MainActivity24.class,
                Clase10ActivityEntreno19.class, DialogInfoClase10Entreno19.class);
    }
}
