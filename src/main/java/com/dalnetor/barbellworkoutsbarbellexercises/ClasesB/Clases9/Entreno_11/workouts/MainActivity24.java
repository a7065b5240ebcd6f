/*
 * Configures the last exercise screen of Entreno_11 by passing fixed values to EjercicioActivity.
 * It is linked only to Pause_24.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.Clase9ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.DialogInfoClase9Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity24 extends EjercicioActivity {

    public MainActivity24() {
        // The ninth argument is 0 instead of a string resource, and the second class is null. This
        // screen is the only exercise screen here doing either. EjercicioActivity therefore
        // receives no higher-numbered neighbour and no resource id for that slot.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_09, R.id.ejer24,
                R.string.barra_m9_12, R.string.Desc_barra_m9_12, "barra_m9_12.gif", "UpeQDYAVK2s", 35,
                0, Pause_24.class, null,
                Clase9ActivityEntreno11.class, DialogInfoClase9Entreno11.class);
    }
}
