/*
 * Configures the Entreno_6 exercise screen for ejer6 entirely through EjercicioActivity, reusing
 * barra_m3_15, its gif and the value 35.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.Clase8ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.DialogInfoClase8Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.pause.Pause_6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity6 extends EjercicioActivity {

    /**
     * The ninth argument switches to barra_m3_5, the same string id MainActivity7 passes as its
     * fourth, while this screen's fourth stays barra_m3_15. Its pause classes are Pause_6 and
     * Pause_7.
     */
    public MainActivity6() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_10, R.id.ejer6,
                R.string.barra_m3_15, R.string.Desc_barra_m3_15, "barra_m3_15.gif", "2kt9o2PNYZ0", 35,
                R.string.barra_m3_5, Pause_6.class, Pause_7.class,
                Clase8ActivityEntreno6.class, DialogInfoClase8Entreno6.class);
    }
}
