/*
 * Configures one EjercicioActivity subclass for the Entreno_1 set by passing fixed resources to
 * the superclass. It links Pause_16 and Pause_17 with that set's Clase9ActivityEntreno1 and
 * DialogInfoClase9Entreno1.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.Clase9ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.DialogInfoClase9Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.pause.Pause_16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity16 extends EjercicioActivity {

    public MainActivity16() {
        // The name, description, gif file and ninth argument all use the barra_m8_7 stem. The
        // class slots follow the numbering rule seen across these subclasses: MainActivityN passes
        // Pause_N first and Pause_N+1 second.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_09, R.id.ejer16,
                R.string.barra_m8_7, R.string.Desc_barra_m8_7, "barra_m8_7.gif", "ArEkpNtyN3k", 35,
                R.string.barra_m8_7, Pause_16.class, Pause_17.class,
                Clase9ActivityEntreno1.class, DialogInfoClase9Entreno1.class);
    }
}
