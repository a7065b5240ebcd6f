/*
 * Sets up exercise screen 24, the highest-numbered exercise here, by passing EjercicioActivity
 * fixed resources and only a preceding pause class.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.Clase13ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.DialogInfoClase13Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity24 extends EjercicioActivity {

    /**
     * Android needs a public no-argument constructor, so the configuration is fixed here.
     */
    public MainActivity24() {
        // Passes 0 as the ninth argument and null after Pause_24, the reverse of MainActivity1,
        // which passes null before Pause_2.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer24,
                R.string.barra_m8_2, R.string.Desc_barra_m8_2, "barra_m8_2.gif", "ePEQpEVbALU", 35,
                0, Pause_24.class, null,
                Clase13ActivityEntreno10.class, DialogInfoClase13Entreno10.class);
    }
}
