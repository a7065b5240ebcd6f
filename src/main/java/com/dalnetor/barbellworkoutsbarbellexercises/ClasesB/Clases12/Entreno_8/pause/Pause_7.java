/*
 * Declares the Entreno_8 pause between MainActivity6 and MainActivity7, where the exercise changes
 * from barra_m7_22 to barra_m7_12. All behaviour comes from PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.Clase12ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.DialogInfoClase12Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.workouts.MainActivity6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.workouts.MainActivity7;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Has no fields or methods besides the constructor.
 */
public class Pause_7 extends PausaActivity {

    public Pause_7() {
        // The first slot holds barra_m7_12, the third array entry and the next exercise. The ninth
        // slot keeps barra_m7_22 from the preceding screen. The gif and short string go with the
        // first slot.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer7,
                R.string.barra_m7_12, R.string.Desc_barra_m7_12, "barra_m7_12.gif", "5pr-9FUZFX0", 60,
                R.string.barra_m7_22, MainActivity6.class, MainActivity7.class,
                Clase12ActivityEntreno8.class, DialogInfoClase12Entreno8.class);
    }
}
