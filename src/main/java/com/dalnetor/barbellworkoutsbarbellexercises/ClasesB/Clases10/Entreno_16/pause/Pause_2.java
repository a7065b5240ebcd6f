/*
 * Entreno_16 pause 2, set up through the PausaActivity constructor between MainActivity1, the
 * routine's first workout class, and MainActivity2.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.Clase10ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.DialogInfoClase10Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_2 extends PausaActivity {

    public Pause_2() {
        // Both string arguments are barra_m8_1, index 0 of Clase10ActivityEntreno16's arrays, with
        // its matching gif name and literal; like the other pauses it passes 60 and the routine
        // and dialog classes last.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_10, R.id.ejer2,
                R.string.barra_m8_1, R.string.Desc_barra_m8_1, "barra_m8_1.gif", "EM6dZSEsgFk", 60,
                R.string.barra_m8_1, MainActivity1.class, MainActivity2.class,
                Clase10ActivityEntreno16.class, DialogInfoClase10Entreno16.class);
    }
}
