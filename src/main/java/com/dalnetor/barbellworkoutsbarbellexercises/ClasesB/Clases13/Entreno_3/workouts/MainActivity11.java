/*
 * Sets up exercise screen eleven of Entreno_3, the middle of three classes in a row running
 * barra_m2_2 (ten to twelve).
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.Clase13ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.DialogInfoClase13Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.pause.Pause_11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.pause.Pause_12;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity11 extends EjercicioActivity {

    public MainActivity11() {
        // Everything but ejer11 and the pause pair Pause_11, Pause_12 is identical to
        // MainActivity10. That includes the ninth argument, because MainActivity12 also passes
        // barra_m2_2 fourth.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer11,
                R.string.barra_m2_2, R.string.Desc_barra_m2_2, "barra_m2_2.gif", "MEdbLbPm65E", 35,
                R.string.barra_m2_2, Pause_11.class, Pause_12.class,
                Clase13ActivityEntreno3.class, DialogInfoClase13Entreno3.class);
    }
}
