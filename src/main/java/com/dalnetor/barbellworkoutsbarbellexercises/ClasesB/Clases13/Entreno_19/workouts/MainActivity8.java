/*
 * Defines workout step 8 of the Entreno_19 routine as a single constructor call to
 * EjercicioActivity. It uses the same barra_m2_5 exercise strings, gif and text string as steps 7
 * and 9. Only view id ejer8 and the pause classes numbered 8 and 9 differ.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.Clase13ActivityEntreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.DialogInfoClase13Entreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.pause.Pause_8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.pause.Pause_9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity8 extends EjercicioActivity {

    public MainActivity8() {
        // Both string slots are barra_m2_5 because MainActivity9 also passes barra_m2_5 first. The
        // integer 35 is shared by every step of this routine shown here, so it should only be
        // edited consistently across them.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer8,
                R.string.barra_m2_5, R.string.Desc_barra_m2_5, "barra_m2_5.gif", "2e77cHGVTAk", 35,
                R.string.barra_m2_5, Pause_8.class, Pause_9.class,
                Clase13ActivityEntreno19.class, DialogInfoClase13Entreno19.class);
    }
}
