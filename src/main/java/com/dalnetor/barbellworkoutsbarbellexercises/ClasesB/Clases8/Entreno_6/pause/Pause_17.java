/*
 * Configures pause slot 17 of Entreno_6 through the PausaActivity constructor, using the
 * barra_m3_19 string, description and gif that MainActivity16 also passes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.Clase8ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.DialogInfoClase8Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.workouts.MainActivity16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_17 extends PausaActivity {

    public Pause_17() {
        // Takes MainActivity16 then MainActivity17 as its Class arguments. The integer is 60, the
        // value every pause class in this set passes, against 35 in every exercise class.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_10, R.id.ejer17,
                R.string.barra_m3_19, R.string.Desc_barra_m3_19, "barra_m3_19.gif", "y5LfrMt0UP0", 60,
                R.string.barra_m3_19, MainActivity16.class, MainActivity17.class,
                Clase8ActivityEntreno6.class, DialogInfoClase8Entreno6.class);
    }
}
