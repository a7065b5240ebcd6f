/*
 * Gives EjercicioActivity the Entreno_6 values for position 20: the barra_m8_10 string,
 * description and gif, R.id.ejer20, and Pause_20 followed by Pause_21.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.Clase10ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.DialogInfoClase10Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity20 extends EjercicioActivity {

    /**
     * All four barra_m8_10 references agree, so the fourth and ninth arguments are equal. As in
     * every Entreno_6 workout class shown, the layout is
     * activity_clase_ejercicio_weider_varios_ejercicios and the drawable is clases_b_10.
     */
    public MainActivity20() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_10, R.id.ejer20,
                R.string.barra_m8_10, R.string.Desc_barra_m8_10, "barra_m8_10.gif", "rfYorR_LMs4", 35,
                R.string.barra_m8_10, Pause_20.class, Pause_21.class,
                Clase10ActivityEntreno6.class, DialogInfoClase10Entreno6.class);
    }
}
