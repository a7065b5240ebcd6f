/*
 * Exercise screen between Pause_3 and Pause_4 in the second workout; all configuration goes to
 * EjercicioActivity through its constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.Clase11ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity3 extends EjercicioActivity {

    public MainActivity3() {
        // barra_m3_22, its gif and id literal are the same ones Pause_3 passes just before this
        // screen, and barra_m3_1 is the exercise MainActivity4 and Pause_4 pass, so the pause
        // ahead already carries it.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_11, R.id.ejer3,
                R.string.barra_m3_22, R.string.Desc_barra_m3_22, "barra_m3_22.gif", "KAyAw02knWM", 35,
                R.string.barra_m3_1, Pause_3.class, Pause_4.class,
                Clase11ActivityEntreno2.class, DialogInfoGiantSet.class);
    }
}
