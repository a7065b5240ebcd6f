/*
 * Declares an Entreno_16 exercise step for barra_m8_5 with view ID ejer9 and the pause pair
 * Pause_9 and Pause_10. Its imports list Pause_10 before Pause_9, but the constructor still passes
 * the lower-numbered pause first.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.Clase13ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.DialogInfoClase13Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.pause.Pause_10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.pause.Pause_9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity9 extends EjercicioActivity {

    public MainActivity9() {
        // The name, description, gif and ID string are the barra_m8_5 values used by MainActivity7
        // and MainActivity8. The ninth argument, however, is R.string.barra_m8_8 rather than
        // barra_m8_5.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer9,
                R.string.barra_m8_5, R.string.Desc_barra_m8_5, "barra_m8_5.gif", "1mcKbZd7SlA", 35,
                R.string.barra_m8_8, Pause_9.class, Pause_10.class,
                Clase13ActivityEntreno16.class, DialogInfoClase13Entreno16.class);
    }
}
