/*
 * Sets up the Entreno_4 pause where barra_m7_1 gives way to barra_m7_15, between MainActivity3 and
 * MainActivity4, by passing fixed arguments to PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.Clase12ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.DialogInfoClase12Entreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_4 extends PausaActivity {

    public Pause_4() {
        // The display resources are barra_m7_15, the value MainActivity3 passes as its ninth
        // argument. The ninth argument here is barra_m7_1, MainActivity3's own title. Keep the two
        // consistent when the exercise order changes.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer4,
                R.string.barra_m7_15, R.string.Desc_barra_m7_15, "barra_m7_15.gif", "E_l9EiQOvlU", 60,
                R.string.barra_m7_1, MainActivity3.class, MainActivity4.class,
                Clase12ActivityEntreno4.class, DialogInfoClase12Entreno4.class);
    }
}
