/*
 * Configures Entreno_13 exercise screen three, joining Pause_3 and Pause_4 and passing barra_m3_1
 * resources to EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.Clase12ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.DialogInfoClase12Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Adds no members beyond its constructor, so behaviour lives in EjercicioActivity.
 */
public class MainActivity3 extends EjercicioActivity {

    /**
     * The content is barra_m3_1, but the later name is barra_m3_15, matching MainActivity4. The
     * exercise therefore changes after this screen, across Pause_4.
     */
    public MainActivity3() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer3,
                R.string.barra_m3_1, R.string.Desc_barra_m3_1, "barra_m3_1.gif", "UXKtMxFOe6M", 35,
                R.string.barra_m3_15, Pause_3.class, Pause_4.class,
                Clase12ActivityEntreno13.class, DialogInfoClase12Entreno13.class);
    }
}
