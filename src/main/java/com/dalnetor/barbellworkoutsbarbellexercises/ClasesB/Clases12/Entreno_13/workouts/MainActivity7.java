/*
 * Configures Entreno_13 exercise screen seven, joining Pause_7 and Pause_8 and passing barra_m3_5
 * resources to EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.Clase12ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.DialogInfoClase12Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.pause.Pause_8;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Adds no members beyond its constructor, so behaviour lives in EjercicioActivity.
 */
public class MainActivity7 extends EjercicioActivity {

    /**
     * The barra_m3_5 set here is the same one Pause_7 passes, and the later name barra_m3_5
     * matches MainActivity8. The id is ejer7.
     */
    public MainActivity7() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer7,
                R.string.barra_m3_5, R.string.Desc_barra_m3_5, "barra_m3_5.gif", "_aokq5sk1fw", 35,
                R.string.barra_m3_5, Pause_7.class, Pause_8.class,
                Clase12ActivityEntreno13.class, DialogInfoClase12Entreno13.class);
    }
}
