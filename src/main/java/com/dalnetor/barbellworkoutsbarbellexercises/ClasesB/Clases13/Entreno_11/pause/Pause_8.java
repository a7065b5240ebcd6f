/*
 * Pause screen linking MainActivity7 to MainActivity8. Its behaviour is wholly inherited from
 * PausaActivity and parameterised by the fixed values below.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.Clase13ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.DialogInfoClase13Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.workouts.MainActivity7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.workouts.MainActivity8;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_8 extends PausaActivity {

    public Pause_8() {
        // Both text resources are barra_m2_3, since MainActivity7 and MainActivity8 share that
        // exercise. The ninth matches Pause_7's first text, and the gif and text code repeat
        // Pause_7's.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer8,
                R.string.barra_m2_3, R.string.Desc_barra_m2_3, "barra_m2_3.gif", "HTWaWHZBueY", 60,
                R.string.barra_m2_3, MainActivity7.class, MainActivity8.class,
                Clase13ActivityEntreno11.class, DialogInfoClase13Entreno11.class);
    }
}
