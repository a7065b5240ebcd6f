/*
 * Sets up workout step 21 of the Entreno_19 routine by forwarding the barra_m1_10 exercise
 * strings, its gif name and view id ejer21 to EjercicioActivity. The class has no other members.
 * Its pause classes are Pause_21 and Pause_22, matching the numbering rule used by steps 2 onward.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.Clase13ActivityEntreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.DialogInfoClase13Entreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity21 extends EjercicioActivity {

    public MainActivity21() {
        // The slot after 35 is barra_m1_8, the exercise string MainActivity24 passes first, rather
        // than this step's own barra_m1_10. This cross-reference must be kept in step with
        // MainActivity24 if that step's exercise changes.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer21,
                R.string.barra_m1_10, R.string.Desc_barra_m1_10, "barra_m1_10.gif", "yeTtpNDL0k8", 35,
                R.string.barra_m1_8, Pause_21.class, Pause_22.class,
                Clase13ActivityEntreno19.class, DialogInfoClase13Entreno19.class);
    }
}
