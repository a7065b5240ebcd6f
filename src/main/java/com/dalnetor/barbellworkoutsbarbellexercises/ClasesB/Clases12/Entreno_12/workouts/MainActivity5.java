/*
 * Configures step five as an EjercicioActivity subclass; the constructor only forwards fixed
 * resources, media names and the screens it connects.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.Clase12ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.DialogInfoClase12Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.pause.Pause_5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.pause.Pause_6;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity5 extends EjercicioActivity {

    public MainActivity5() {
        // Every exercise argument repeats MainActivity4's barra_m7_15 entry, including the ninth
        // slot. Only R.id.ejer5 and the pair Pause_5/Pause_6 differ, following the rule of this
        // step's number and then the next.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer5,
                R.string.barra_m7_15, R.string.Desc_barra_m7_15, "barra_m7_15.gif", "E_l9EiQOvlU", 35,
                R.string.barra_m7_15, Pause_5.class, Pause_6.class,
                Clase12ActivityEntreno12.class, DialogInfoClase12Entreno12.class);
    }
}
