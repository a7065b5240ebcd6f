/*
 * Exercise screen five of Entreno_14, using the m2_2 resources with the ejer5 id, placed between
 * Pause_5 and Pause_6.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.Clase12ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.DialogInfoClase12Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.pause.Pause_5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.pause.Pause_6;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity5 extends EjercicioActivity {

    /**
     * Pause_5 and Pause_6 carry the same m2_2 name, description and gif, and they name this class
     * back as their higher and lower link respectively. The ninth slot's m2_2 matches
     * MainActivity6.
     */
    public MainActivity5() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer5,
                R.string.barra_m2_2, R.string.Desc_barra_m2_2, "barra_m2_2.gif", "MEdbLbPm65E", 35,
                R.string.barra_m2_2, Pause_5.class, Pause_6.class,
                Clase12ActivityEntreno14.class, DialogInfoClase12Entreno14.class);
    }
}
