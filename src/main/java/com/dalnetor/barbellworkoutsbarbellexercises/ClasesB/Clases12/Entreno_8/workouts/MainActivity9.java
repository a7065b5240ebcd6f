/*
 * One exercise step of the Entreno_8 routine, whose only code is a constructor forwarding fixed
 * values to EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.Clase12ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.DialogInfoClase12Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.pause.Pause_10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.pause.Pause_9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity9 extends EjercicioActivity {

    public MainActivity9() {
        // Ends the barra_m7_12 run: the fourth argument is barra_m7_12 while the ninth switches to
        // barra_m7_17, and the pauses passed in constructor order are Pause_9 then Pause_10,
        // whatever order the imports list them in.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer9,
                R.string.barra_m7_12, R.string.Desc_barra_m7_12, "barra_m7_12.gif", "5pr-9FUZFX0", 35,
                R.string.barra_m7_17, Pause_9.class, Pause_10.class,
                Clase12ActivityEntreno8.class, DialogInfoClase12Entreno8.class);
    }
}
