/*
 * Declares an EjercicioActivity subclass that holds no state and passes thirteen constants up,
 * linking Pause_17 and Pause_18.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.Clase2ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity17 extends EjercicioActivity {

    public MainActivity17() {
        // Repeats MainActivity11's and MainActivity14's arguments, barra_m2_4 followed by
        // barra_m2_5 in the ninth slot, changing only R.id.ejer17 and the pause classes; editing
        // one of these classes leaves the others untouched.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_02, R.id.ejer17,
                R.string.barra_m2_4, R.string.Desc_barra_m2_4, "barra_m2_4.gif", "lnQN-X_h2qE", 35,
                R.string.barra_m2_5, Pause_17.class, Pause_18.class,
                Clase2ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
