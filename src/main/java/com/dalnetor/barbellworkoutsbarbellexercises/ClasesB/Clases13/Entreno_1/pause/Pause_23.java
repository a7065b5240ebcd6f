/*
 * Configures the pause step between MainActivity22 and MainActivity23 for the first Clases13
 * routine, through PausaActivity's constructor alone.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.Clase13ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.DialogInfoClase13Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_23 extends PausaActivity {

    public Pause_23() {
        // Both strings are barra_m8_8, the last entry (index 7) of Clase13ActivityEntreno1's
        // eight-item list, and the gif and id string come from that same index. The view id
        // R.id.ejer23 matches the pause number.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer23,
                R.string.barra_m8_8, R.string.Desc_barra_m8_8, "barra_m8_8.gif", "ZtCjsJIunA4", 60,
                R.string.barra_m8_8, MainActivity22.class, MainActivity23.class,
                Clase13ActivityEntreno1.class, DialogInfoClase13Entreno1.class);
    }
}
