/*
 * Configures the pause screen that sits between MainActivity3 and MainActivity4 of Entreno_13,
 * passing fixed layout, image, resource and class arguments to PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.Clase12ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.DialogInfoClase12Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Holds no state of its own, so every value reaches PausaActivity through the single super call.
 */
public class Pause_4 extends PausaActivity {

    /**
     * The name, description, gif and key arguments repeat MainActivity4's barra_m3_15 set, and
     * R.id.ejer4 matches its id. The later name barra_m3_1 matches MainActivity3. The integer is
     * 60 where the exercise screens pass 35.
     */
    public Pause_4() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer4,
                R.string.barra_m3_15, R.string.Desc_barra_m3_15, "barra_m3_15.gif", "2kt9o2PNYZ0", 60,
                R.string.barra_m3_1, MainActivity3.class, MainActivity4.class,
                Clase12ActivityEntreno13.class, DialogInfoClase12Entreno13.class);
    }
}
