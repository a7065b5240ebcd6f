/*
 * Defines the pause step of workout five that links MainActivity2 to MainActivity3. It gives
 * PausaActivity fixed barra_m9_1 values and shares view id ejer3 with MainActivity3.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.Clase8ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.DialogInfoClases8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_3 extends PausaActivity {

    public Pause_3() {
        // Equals Pause_2 except for the view id and the linked classes, each moved up by one. The
        // identifier string matches index 0 of Clase8ActivityEntreno5, and the gif file name
        // matches index 0 of DialogInfoClases8.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_06, R.id.ejer3,
                R.string.barra_m9_1, R.string.Desc_barra_m9_1, "barra_m9_1.gif", "BcYNMC6P5To", 60,
                R.string.barra_m9_1, MainActivity2.class, MainActivity3.class,
                Clase8ActivityEntreno5.class, DialogInfoClases8.class);
    }
}
