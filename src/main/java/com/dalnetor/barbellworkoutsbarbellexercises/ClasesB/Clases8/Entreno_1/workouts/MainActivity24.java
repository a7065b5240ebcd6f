/*
 * MainActivity24 ends the Entreno_1 chain. It passes Pause_24 as its preceding class and null
 * where other workout classes pass a following pause, which is why it imports only one pause
 * class.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.Clase8ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity24 extends EjercicioActivity {

    public MainActivity24() {
        // 0 stands in the ninth position where every other workout class here passes a string
        // resource. The barra_m1_11 values and ejer24 match Pause_24 except for the number.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_08, R.id.ejer24,
                R.string.barra_m1_11, R.string.Desc_barra_m1_11, "barra_m1_11.gif", "QUvr8_RHHno", 35,
                0, Pause_24.class, null,
                Clase8ActivityEntreno1.class, DialogInfoSuperSet.class);
    }
}
