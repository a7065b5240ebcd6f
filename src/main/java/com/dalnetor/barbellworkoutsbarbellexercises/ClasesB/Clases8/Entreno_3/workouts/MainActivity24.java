/*
 * Declares the twenty-fourth exercise screen as fixed EjercicioActivity arguments.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.Clase8ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause.Pause_25;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Names Pause_24 and Pause_25; Pause_25 names MainActivity24 as its first class.
 */
public class MainActivity24 extends EjercicioActivity {

    /**
     * This is the only screen here with barra_m3_5 as its main string, and that string equals
     * Pause_25's trailing string; barra_m3_16 after the integer equals Pause_25's main string.
     */
    public MainActivity24() {
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_08, R.id.ejer24,
                R.string.barra_m3_5, R.string.Desc_barra_m3_5, "barra_m3_5.gif", "_aokq5sk1fw", 35,
                R.string.barra_m3_16, Pause_24.class, Pause_25.class,
                Clase8ActivityEntreno3.class, DialogInfoGiantSet.class);
    }
}
