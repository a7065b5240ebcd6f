/*
 * Pause screen following the opening exercise of this workout. It only hands resources and
 * neighbour classes to PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.Clase13ActivityEntreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.DialogInfoClase13Entreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_2 extends PausaActivity {

    /**
     * The barra_m3_1 resources match MainActivity2, the next class. MainActivity1, the previous
     * class, uses the same name, so the ninth argument is barra_m3_1 too.
     */
    public Pause_2() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer2,
                R.string.barra_m3_1, R.string.Desc_barra_m3_1, "barra_m3_1.gif", "UXKtMxFOe6M", 60,
                R.string.barra_m3_1, MainActivity1.class, MainActivity2.class,
                Clase13ActivityEntreno15.class, DialogInfoClase13Entreno15.class);
    }
}
