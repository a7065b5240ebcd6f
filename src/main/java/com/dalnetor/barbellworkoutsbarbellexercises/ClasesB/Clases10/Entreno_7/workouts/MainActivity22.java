/*
 * Configures workout twenty-two of Entreno_7, showing barra_m9_8. It links back to Pause_22 and
 * forward to Pause_23 through EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.Clase10ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.DialogInfoClase10Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity22 extends EjercicioActivity {

    /**
     * barra_m9_8 is also the ninth argument of MainActivity21. Changing this screen's exercise
     * therefore means changing that argument there as well, to keep the two matching.
     */
    public MainActivity22() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_10, R.id.ejer22,
                R.string.barra_m9_8, R.string.Desc_barra_m9_8, "barra_m9_8.gif", "ZKWJK4TNk4k", 35,
                R.string.barra_m9_8, Pause_22.class, Pause_23.class,
                Clase10ActivityEntreno7.class, DialogInfoClase10Entreno7.class);
    }
}
