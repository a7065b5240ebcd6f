/*
 * Exercise step 5, with view id ejer5, repeating barra_m2_2. The follow-up name, barra_m2_2,
 * equals the upcoming exercise Pause_6 shows, and this step's own exercise equals Pause_6's
 * preceding name.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.Clase10ActivityEntreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.DialogInfoClase10Entreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.pause.Pause_5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.pause.Pause_6;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity5 extends EjercicioActivity {

    public MainActivity5() {
        // Identical to MainActivity4 apart from the view id and the pause pair, Pause_5 and
        // Pause_6.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_10, R.id.ejer5,
                R.string.barra_m2_2, R.string.Desc_barra_m2_2, "barra_m2_2.gif", "MEdbLbPm65E", 35,
                R.string.barra_m2_2, Pause_5.class, Pause_6.class,
                Clase10ActivityEntreno19.class, DialogInfoClase10Entreno19.class);
    }
}
