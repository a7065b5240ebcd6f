/*
 * Configures pause step 4 entirely through the PausaActivity constructor, adding no members. It
 * names MainActivity3 and MainActivity4 as its neighbours, and both of them reference Pause_4, so
 * the sequence is linked in both directions.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.Clase12ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.DialogInfoClase12Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_4 extends PausaActivity {

    public Pause_4() {
        // Here the two diverge: the shown exercise is barra_m2_3 from MainActivity4, while the
        // ninth argument is barra_m2_1, MainActivity3's title, which shows that slot tracks the
        // preceding exercise.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer4,
                R.string.barra_m2_3, R.string.Desc_barra_m2_3, "barra_m2_3.gif", "HTWaWHZBueY", 60,
                R.string.barra_m2_1, MainActivity3.class, MainActivity4.class,
                Clase12ActivityEntreno2.class, DialogInfoClase12Entreno2.class);
    }
}
