/*
 * Pause step joining MainActivity11 to MainActivity12 in the Entreno_3 chain, defined entirely by
 * its PausaActivity constructor arguments.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.Clase10ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.DialogInfoClase10Entreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.workouts.MainActivity11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.workouts.MainActivity12;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_12 extends PausaActivity {

    public Pause_12() {
        // Both the main exercise values and the ninth argument are barra_m2_2, because
        // MainActivity11 and MainActivity12 both use it. R.id.ejer12 follows the number of the
        // step it leads into, which is the same rule as in Pause_11.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_10, R.id.ejer12,
                R.string.barra_m2_2, R.string.Desc_barra_m2_2, "barra_m2_2.gif", "MEdbLbPm65E", 60,
                R.string.barra_m2_2, MainActivity11.class, MainActivity12.class,
                Clase10ActivityEntreno3.class, DialogInfoClase10Entreno3.class);
    }
}
