/*
 * Workout step for R.id.ejer16, reached through Pause_16. It is the only shown workout class that
 * ends the chain, because it leaves both following slots empty.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_1.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_1.DialogInfoWeider;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_1.Clase11ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_1.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity16 extends EjercicioActivity {

    public MainActivity16() {
        // The values 0 and null fill the slots where other steps pass the next exercise name and
        // the next pause class. Any step added after this one would need to fill both slots.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_11, R.id.ejer16,
                R.string.barra_m1_4, R.string.Desc_barra_m1_4, "barra_m1_4.gif", "8MSIKTs9b24", 35,
                0, Pause_16.class, null,
                Clase11ActivityEntreno1.class, DialogInfoWeider.class);
    }
}
