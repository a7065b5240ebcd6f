/*
 * MainActivity5 passes constant values to the EjercicioActivity constructor. It links Pause_5
 * before it and Pause_6 after it in Entreno_1.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.Clase8ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.pause.Pause_5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.pause.Pause_6;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity5 extends EjercicioActivity {

    public MainActivity5() {
        // The ninth argument, barra_m1_3, matches the exercise string of MainActivity6 and
        // Pause_6. Apart from ejer5 and the pause classes, this call repeats MainActivity3's
        // arguments.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_08, R.id.ejer5,
                R.string.barra_m1_2, R.string.Desc_barra_m1_2, "barra_m1_2.gif", "Pq9ggVDsro4", 35,
                R.string.barra_m1_3, Pause_5.class, Pause_6.class,
                Clase8ActivityEntreno1.class, DialogInfoSuperSet.class);
    }
}
