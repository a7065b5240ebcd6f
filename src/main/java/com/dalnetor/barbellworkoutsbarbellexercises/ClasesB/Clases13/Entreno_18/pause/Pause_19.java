/*
 * An Entreno_18 pause step configured only through constants given to PausaActivity, linked to the
 * lower-numbered MainActivity18 and the higher-numbered MainActivity19.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.Clase13ActivityEntreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.DialogInfoClase13Entreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_19 extends PausaActivity {

    /**
     * Shows barra_m3_19, the only shown screen with that resource, while the ninth argument stays
     * barra_m3_18, the title Pause_13 to Pause_15 also use. The value 60 matches the other pause
     * screens.
     */
    public Pause_19() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer19,
                R.string.barra_m3_19, R.string.Desc_barra_m3_19, "barra_m3_19.gif", "y5LfrMt0UP0", 60,
                R.string.barra_m3_18, MainActivity18.class, MainActivity19.class,
                Clase13ActivityEntreno18.class, DialogInfoClase13Entreno18.class);
    }
}
