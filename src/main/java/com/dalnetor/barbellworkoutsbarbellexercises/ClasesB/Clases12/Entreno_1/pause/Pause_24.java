/*
 * Configures pause 24 of Entreno_1 by handing PausaActivity the barra_m8_8 name, description and
 * gif, the integer 60 and the surrounding workout classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.Clase12ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.DialogInfoClase12Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_24 extends PausaActivity {

    public Pause_24() {
        // Unlike in Pause_22, the ninth argument here equals the first, barra_m8_8. The workout
        // pair is MainActivity23 and MainActivity24, and both class arguments are non-null.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer24,
                R.string.barra_m8_8, R.string.Desc_barra_m8_8, "barra_m8_8.gif", "ZtCjsJIunA4", 60,
                R.string.barra_m8_8, MainActivity23.class, MainActivity24.class,
                Clase12ActivityEntreno1.class, DialogInfoClase12Entreno1.class);
    }
}
