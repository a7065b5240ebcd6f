/*
 * A PausaActivity subclass for Entreno_6 whose only code forwards constants to the superclass. It
 * shares its name with Entreno_5's Pause_22 but lives in a different package.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.Clase9ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.DialogInfoClase9Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_22 extends PausaActivity {

    public Pause_22() {
        // Compared with Entreno_5's Pause_22, it keeps R.id.ejer22, the layout, the image and 60.
        // It uses barra_m9_5 strings instead, sets the ninth argument to barra_m9_1, and passes
        // Entreno_6 classes throughout.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_09, R.id.ejer22,
                R.string.barra_m9_5, R.string.Desc_barra_m9_5, "barra_m9_5.gif", "pSS4m5o-L2o", 60,
                R.string.barra_m9_1, MainActivity21.class, MainActivity22.class,
                Clase9ActivityEntreno6.class, DialogInfoClase9Entreno6.class);
    }
}
