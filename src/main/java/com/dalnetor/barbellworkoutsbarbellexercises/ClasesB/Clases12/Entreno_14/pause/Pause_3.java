/*
 * Pause screen placed after MainActivity2 and before MainActivity3 in Entreno_14. It repeats the
 * m2_1 name, description, gif and string that MainActivity3 also passes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.Clase12ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.DialogInfoClase12Entreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_3 extends PausaActivity {

    /**
     * MainActivity2 lists Pause_3 as its second link and MainActivity3 lists it as its first. The
     * ordered pair passed here must mirror that, and 60 sits where exercise screens put 35.
     */
    public Pause_3() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer3,
                R.string.barra_m2_1, R.string.Desc_barra_m2_1, "barra_m2_1.gif", "yrEfR4WEiRk", 60,
                R.string.barra_m2_1, MainActivity2.class, MainActivity3.class,
                Clase12ActivityEntreno14.class, DialogInfoClase12Entreno14.class);
    }
}
