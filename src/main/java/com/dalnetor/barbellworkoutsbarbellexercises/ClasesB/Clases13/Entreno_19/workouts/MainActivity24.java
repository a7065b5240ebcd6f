/*
 * Configures workout step 24 of the Entreno_19 routine, the highest-numbered step here, through
 * one constructor call to EjercicioActivity. Only Pause_24 is imported, because this step has no
 * higher-numbered pause class to name.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.Clase13ActivityEntreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.DialogInfoClase13Entreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity24 extends EjercicioActivity {

    public MainActivity24() {
        // Two values break the pattern of the other steps: 0 appears where the others pass a
        // string resource id, and null appears where they pass Pause_(N+1).
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer24,
                R.string.barra_m1_8, R.string.Desc_barra_m1_8, "barra_m1_8.gif", "X7-hLipTyZY", 35,
                0, Pause_24.class, null,
                Clase13ActivityEntreno19.class, DialogInfoClase13Entreno19.class);
    }
}
