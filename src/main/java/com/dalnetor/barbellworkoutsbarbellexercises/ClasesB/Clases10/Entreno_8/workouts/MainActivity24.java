/*
 * Closes the Entreno_8 exercise chain shown here, using barra_m3_6 and linking back to Pause_24.
 * Like the others, it only fixes arguments for EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.Clase10ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.DialogInfoClase10Entreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity24 extends EjercicioActivity {

    /**
     * It is the only class in these files that passes 0 in the later name slot and null as the
     * later neighbour. This marks it as the end of the chain, where there is no following exercise
     * to name.
     */
    public MainActivity24() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_10, R.id.ejer24,
                R.string.barra_m3_6, R.string.Desc_barra_m3_6, "barra_m3_6.gif", "NIODZmelDQI", 35,
                0, Pause_24.class, null,
                Clase10ActivityEntreno8.class, DialogInfoClase10Entreno8.class);
    }
}
