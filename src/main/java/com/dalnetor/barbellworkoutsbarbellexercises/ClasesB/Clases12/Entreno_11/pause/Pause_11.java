/*
 * Sets up another rest screen of the Entreno_11 chain, configured only through PausaActivity
 * constructor arguments.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.Clase12ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.DialogInfoClase12Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.workouts.MainActivity11;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_11 extends PausaActivity {

    public Pause_11() {
        // Sits between MainActivity10 and MainActivity11. Both title slots hold barra_m8_8, unlike
        // Pause_10, which pairs barra_m8_8 with barra_m8_5. It reuses the index 3 gif and code
        // string and passes 60 like every pause shown.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer11,
                R.string.barra_m8_8, R.string.Desc_barra_m8_8, "barra_m8_8.gif", "ZtCjsJIunA4", 60,
                R.string.barra_m8_8, MainActivity10.class, MainActivity11.class,
                Clase12ActivityEntreno11.class, DialogInfoClase12Entreno11.class);
    }
}
