/*
 * Configures exercise screen 19 of this workout through a single EjercicioActivity constructor
 * call, linked back to Pause_19 and forward to Pause_20.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.Clase13ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.DialogInfoClase13Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity19 extends EjercicioActivity {

    public MainActivity19() {
        // Every name, description, GIF and key argument refers to barra_m8_10, including the ninth
        // id. R.id.ejer19 picks slot 19 in the shared layout, and 35 fills the slot where pause
        // screens pass 60.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer19,
                R.string.barra_m8_10, R.string.Desc_barra_m8_10, "barra_m8_10.gif", "rfYorR_LMs4", 35,
                R.string.barra_m8_10, Pause_19.class, Pause_20.class,
                Clase13ActivityEntreno1.class, DialogInfoClase13Entreno1.class);
    }
}
