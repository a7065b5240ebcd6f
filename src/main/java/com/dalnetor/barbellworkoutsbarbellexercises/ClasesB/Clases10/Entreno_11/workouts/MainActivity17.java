/*
 * Exercise step of Entreno_11 that shares every barra_m9_7 resource with MainActivity16. Only its
 * view id and pause neighbours differ, and nothing runs here beyond the superclass constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.Clase10ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.DialogInfoClase10Entreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.pause.Pause_17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.pause.Pause_18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity17 extends EjercicioActivity {

    public MainActivity17() {
        // View id ejer17 matches the class number. MainActivity16 passes Pause_17 as its eleventh
        // argument and this class passes it tenth, so the two steps sit on either side of that
        // pause, with Pause_18 next.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_10, R.id.ejer17,
                R.string.barra_m9_7, R.string.Desc_barra_m9_7, "barra_m9_7.gif", "SMvzBHcu_UI", 35,
                R.string.barra_m9_7, Pause_17.class, Pause_18.class,
                Clase10ActivityEntreno11.class, DialogInfoClase10Entreno11.class);
    }
}
