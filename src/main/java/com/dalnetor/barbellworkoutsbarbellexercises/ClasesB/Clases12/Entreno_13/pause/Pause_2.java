/*
 * Sets up pause two of this workout as a PausaActivity subclass whose only code is one constructor
 * call with resources, the value 60 and two step classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.Clase12ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.DialogInfoClase12Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_2 extends PausaActivity {

    public Pause_2() {
        // The exercise barra_m3_1 is index 0 of the routine's arrays and appears in both the main
        // and ninth slots. MainActivity1, passed here first, is also the step class
        // Clase12ActivityEntreno13 passes; MainActivity2 follows it.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer2,
                R.string.barra_m3_1, R.string.Desc_barra_m3_1, "barra_m3_1.gif", "UXKtMxFOe6M", 60,
                R.string.barra_m3_1, MainActivity1.class, MainActivity2.class,
                Clase12ActivityEntreno13.class, DialogInfoClase12Entreno13.class);
    }
}
