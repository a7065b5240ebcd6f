/*
 * Declares an Entreno_16 exercise step that repeats MainActivity4's barra_m8_15 data. It shifts
 * the view ID to ejer5 and the pause pair to Pause_5 and Pause_6. The two steps share Pause_5: it
 * is the higher-numbered pause of MainActivity4 and the lower-numbered pause of this class.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.Clase13ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.DialogInfoClase13Entreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.pause.Pause_5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.pause.Pause_6;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity5 extends EjercicioActivity {

    public MainActivity5() {
        // Apart from ejer5 and the two pause classes, every argument is identical to
        // MainActivity4's, including the integer 35 and the ID string "rQ8Frwc9Yb8".
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer5,
                R.string.barra_m8_15, R.string.Desc_barra_m8_15, "barra_m8_15.gif", "rQ8Frwc9Yb8", 35,
                R.string.barra_m8_15, Pause_5.class, Pause_6.class,
                Clase13ActivityEntreno16.class, DialogInfoClase13Entreno16.class);
    }
}
