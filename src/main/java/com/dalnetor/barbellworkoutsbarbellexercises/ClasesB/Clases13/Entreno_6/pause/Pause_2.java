/*
 * Extends PausaActivity with a constructor that forwards only constants, naming MainActivity1 and
 * MainActivity2 as its lower and higher neighbours.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.Clase13ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.DialogInfoClase13Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_2 extends PausaActivity {

    public Pause_2() {
        // The ninth argument, barra_m1_1, equals the title MainActivity1 passes, and MainActivity1
        // in turn lists Pause_2 as its later class, so renumbering either side means editing both
        // files. The gif name and the literal match those of MainActivity1 and Pause_3.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer2,
                R.string.barra_m1_1, R.string.Desc_barra_m1_1, "barra_m1_1.gif", "0O0t3Ajkv4A", 60,
                R.string.barra_m1_1, MainActivity1.class, MainActivity2.class,
                Clase13ActivityEntreno6.class, DialogInfoClase13Entreno6.class);
    }
}
