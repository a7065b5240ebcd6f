/*
 * Configures one Entreno_7 pause screen linked to MainActivity20 and MainActivity21, with all
 * behaviour in PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.Clase12ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.DialogInfoClase12Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Follows the same Pause_N numbering as the other pauses, naming MainActivity20 and then
 * MainActivity21.
 */
public class Pause_21 extends PausaActivity {

    /**
     * Its barra_m3_10 name, description, gif file and string match index 6 of the arrays in
     * Clase12ActivityEntreno7, so changes there must be mirrored here.
     */
    public Pause_21() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer21,
                R.string.barra_m3_10, R.string.Desc_barra_m3_10, "barra_m3_10.gif", "E3_Kr-3FZwE", 60,
                R.string.barra_m3_10, MainActivity20.class, MainActivity21.class,
                Clase12ActivityEntreno7.class, DialogInfoClase12Entreno7.class);
    }
}
