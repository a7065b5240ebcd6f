/*
 * Exercise screen for slot ejer8, between Pause_8 and Pause_9. All of its behaviour is inherited
 * from EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.Clase13ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.DialogInfoClase13Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.pause.Pause_8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.pause.Pause_9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity8 extends EjercicioActivity {

    public MainActivity8() {
        // Uses barra_m2_3 for its own texts and the ninth argument, matching MainActivity9, which
        // comes next. The id ejer8 is also the one Pause_8 passes.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer8,
                R.string.barra_m2_3, R.string.Desc_barra_m2_3, "barra_m2_3.gif", "HTWaWHZBueY", 35,
                R.string.barra_m2_3, Pause_8.class, Pause_9.class,
                Clase13ActivityEntreno11.class, DialogInfoClase13Entreno11.class);
    }
}
