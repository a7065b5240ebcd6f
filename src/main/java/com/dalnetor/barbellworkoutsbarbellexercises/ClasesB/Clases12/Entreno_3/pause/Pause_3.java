/*
 * Sets up the Entreno_3 pause numbered 3, a subclass of PausaActivity with only a constructor. It
 * passes the shared layout activity_clase_ejercicio_weider_varios_ejercicios and the drawable
 * clases_b_12.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.Clase12ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.DialogInfoClase12Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_3 extends PausaActivity {

    public Pause_3() {
        // Lists MainActivity2 and then MainActivity3, and barra_m3_1 appears in both string slots
        // along with its gif file and code string.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer3,
                R.string.barra_m3_1, R.string.Desc_barra_m3_1, "barra_m3_1.gif", "UXKtMxFOe6M", 60,
                R.string.barra_m3_1, MainActivity2.class, MainActivity3.class,
                Clase12ActivityEntreno3.class, DialogInfoClase12Entreno3.class);
    }
}
