/*
 * Configures workout step 18 of the Entreno_19 routine, passing the barra_m1_7 exercise resources,
 * view id ejer18 and the classes Pause_18 and Pause_19 to EjercicioActivity. The class contributes
 * only this constructor. Navigation and display live in the inherited code.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.Clase13ActivityEntreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.DialogInfoClase13Entreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity18 extends EjercicioActivity {

    public MainActivity18() {
        // The slot after 35 holds barra_m1_10, which differs from this step's own barra_m1_7. It
        // is the exercise string MainActivity21 passes first, so editing that step's exercise may
        // call for changing this value as well.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer18,
                R.string.barra_m1_7, R.string.Desc_barra_m1_7, "barra_m1_7.gif", "ECw9noQZVXE", 35,
                R.string.barra_m1_10, Pause_18.class, Pause_19.class,
                Clase13ActivityEntreno19.class, DialogInfoClase13Entreno19.class);
    }
}
