/*
 * Sets up step 11 of Entreno_6 from constructor arguments alone; the class declares nothing else,
 * so its behaviour is inherited from EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.Clase12ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.DialogInfoClase12Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.pause.Pause_11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.pause.Pause_12;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity11 extends EjercicioActivity {

    public MainActivity11() {
        // Both pause classes named here are shown to reference this step back: Pause_11 passes it
        // second and Pause_12 passes it first, and the ninth argument barra_m2_2 matches
        // MainActivity12's fourth.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer11,
                R.string.barra_m2_2, R.string.Desc_barra_m2_2, "barra_m2_2.gif", "MEdbLbPm65E", 35,
                R.string.barra_m2_2, Pause_11.class, Pause_12.class,
                Clase12ActivityEntreno6.class, DialogInfoClase12Entreno6.class);
    }
}
