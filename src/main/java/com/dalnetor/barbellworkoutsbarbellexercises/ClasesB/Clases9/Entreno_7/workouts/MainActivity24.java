/*
 * Configures the last EjercicioActivity of the Entreno_7 sequence through constructor arguments
 * alone. It shows barra_m3_14 and imports only Pause_24, since nothing follows it.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.Clase9ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.DialogInfoClase9Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity24 extends EjercicioActivity {

    public MainActivity24() {
        // Where other steps pass the next exercise's title, this one passes 0. Where they pass the
        // following pause, it passes null. Both mark the end of the chain, mirroring
        // MainActivity1's null in the first class slot.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_09, R.id.ejer24,
                R.string.barra_m3_14, R.string.Desc_barra_m3_14, "barra_m3_14.gif", "c1yUntywnEM", 35,
                0, Pause_24.class, null,
                Clase9ActivityEntreno7.class, DialogInfoClase9Entreno7.class);
    }
}
