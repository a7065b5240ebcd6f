/*
 * Configures one Entreno_6 exercise screen only through constructor arguments; every behaviour
 * comes from EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.Clase12ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.DialogInfoClase12Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Uses the same layout, image, routine class and dialog class as MainActivity4 to MainActivity9,
 * but shows the barra_m9_5 resources.
 */
public class MainActivity24 extends EjercicioActivity {

    /**
     * Passes 0 in the ninth slot and null in the eleventh, where the sibling exercise screens pass
     * a name resource and a second pause class.
     */
    public MainActivity24() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer24,
                R.string.barra_m9_5, R.string.Desc_barra_m9_5, "barra_m9_5.gif", "pSS4m5o-L2o", 35,
                0, Pause_24.class, null,
                Clase12ActivityEntreno6.class, DialogInfoClase12Entreno6.class);
    }
}
