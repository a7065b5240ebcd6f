/*
 * Configures workout step 4 of the Entreno_19 routine, the first step shown using the barra_m2_2
 * exercise strings and gif. All work is inherited from EjercicioActivity. The constructor only
 * chooses the resources, view id ejer4 and pause classes 4 and 5.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.Clase13ActivityEntreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.DialogInfoClase13Entreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.pause.Pause_5;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity4 extends EjercicioActivity {

    public MainActivity4() {
        // Both string slots hold barra_m2_2 because MainActivity5 passes the same exercise first.
        // The gif name barra_m2_2.gif follows the rule of resource name plus ".gif" that every
        // step here keeps.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer4,
                R.string.barra_m2_2, R.string.Desc_barra_m2_2, "barra_m2_2.gif", "MEdbLbPm65E", 35,
                R.string.barra_m2_2, Pause_4.class, Pause_5.class,
                Clase13ActivityEntreno19.class, DialogInfoClase13Entreno19.class);
    }
}
