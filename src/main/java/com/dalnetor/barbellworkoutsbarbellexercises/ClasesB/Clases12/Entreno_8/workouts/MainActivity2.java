/*
 * One exercise step of the Entreno_8 routine: an EjercicioActivity subclass whose whole setup is
 * the argument list passed to the superclass constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.Clase12ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.DialogInfoClase12Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity2 extends EjercicioActivity {

    public MainActivity2() {
        // Links Pause_2 and Pause_3 in the numbered chain of steps, uses R.id.ejer2, and passes
        // barra_m7_1 both fourth and ninth; MainActivity3 passes the same fourth string, gif name
        // and fixed string.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer2,
                R.string.barra_m7_1, R.string.Desc_barra_m7_1, "barra_m7_1.gif", "mpffm4_mJKE", 35,
                R.string.barra_m7_1, Pause_2.class, Pause_3.class,
                Clase12ActivityEntreno8.class, DialogInfoClase12Entreno8.class);
    }
}
