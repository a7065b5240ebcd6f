/*
 * Configures a PausaActivity subclass with a fixed argument list and no code of its own;
 * MainActivity14 and MainActivity15 are the activity classes it is tied to.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.Clase9ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.DialogInfoClase9Entreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.workouts.MainActivity14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_15 extends PausaActivity {

    public Pause_15() {
        // Same shape as Pause_14, shifted by one: layout through string id copy MainActivity15,
        // barra_m2_3 mirrors MainActivity14, and the integer is 60 against the 35 of the
        // EjercicioActivity subclasses.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_09, R.id.ejer15,
                R.string.barra_m2_3, R.string.Desc_barra_m2_3, "barra_m2_3.gif", "HTWaWHZBueY", 60,
                R.string.barra_m2_3, MainActivity14.class, MainActivity15.class,
                Clase9ActivityEntreno9.class, DialogInfoClase9Entreno9.class);
    }
}
