/*
 * MainActivity6 subclasses EjercicioActivity with constructor arguments alone. It names Pause_6
 * and then Pause_7 as the classes around it.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.Clase8ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.pause.Pause_6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity6 extends EjercicioActivity {

    public MainActivity6() {
        // The ninth argument switches to barra_m1_4, the exercise string of MainActivity7 and
        // Pause_7. Pause_6 passes barra_m1_2 in that slot despite sharing this call's barra_m1_3
        // values.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_08, R.id.ejer6,
                R.string.barra_m1_3, R.string.Desc_barra_m1_3, "barra_m1_3.gif", "KI05yvHOIBk", 35,
                R.string.barra_m1_4, Pause_6.class, Pause_7.class,
                Clase8ActivityEntreno1.class, DialogInfoSuperSet.class);
    }
}
