/*
 * Declares an EjercicioActivity whose full setup is the constant argument list given to its
 * superclass, with no other code.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.Clase9ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.DialogInfoClase9Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity16 extends EjercicioActivity {

    public MainActivity16() {
        // Uses barra_m8_14 for the fourth and ninth arguments and for the gif name, and passes
        // Pause_16 and then Pause_17. The id R.id.ejer16 carries the same number as the class.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_09, R.id.ejer16,
                R.string.barra_m8_14, R.string.Desc_barra_m8_14, "barra_m8_14.gif", "bvY1J1KyBLQ", 35,
                R.string.barra_m8_14, Pause_16.class, Pause_17.class,
                Clase9ActivityEntreno5.class, DialogInfoClase9Entreno5.class);
    }
}
