/*
 * Configures the Entreno_6 pause class that references MainActivity10 and MainActivity11, which in
 * turn name Pause_11 as their second and first pause class respectively; nothing is declared
 * except this constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.Clase12ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.DialogInfoClase12Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.workouts.MainActivity11;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_11 extends PausaActivity {

    public Pause_11() {
        // Pause classes take the same argument shape as the workout classes but pass 60 where
        // those pass 35; both resource arguments are barra_m2_2 because MainActivity10 and
        // MainActivity11 each use that key.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer11,
                R.string.barra_m2_2, R.string.Desc_barra_m2_2, "barra_m2_2.gif", "MEdbLbPm65E", 60,
                R.string.barra_m2_2, MainActivity10.class, MainActivity11.class,
                Clase12ActivityEntreno6.class, DialogInfoClase12Entreno6.class);
    }
}
