/*
 * Exercise screen in the workout chain. It is configured solely by its argument list to
 * EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.Clase13ActivityEntreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.DialogInfoClase13Entreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity23 extends EjercicioActivity {

    public MainActivity23() {
        // barra_m3_25 fills both name slots, as in Pause_23. Pause_23 is the previous class and
        // Pause_24 the next, with 35 where the pause screens pass 60 and R.id.ejer23 matching the
        // class number.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer23,
                R.string.barra_m3_25, R.string.Desc_barra_m3_25, "barra_m3_25.gif", "iRocVAoL8Ho", 35,
                R.string.barra_m3_25, Pause_23.class, Pause_24.class,
                Clase13ActivityEntreno15.class, DialogInfoClase13Entreno15.class);
    }
}
