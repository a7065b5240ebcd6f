/*
 * Configures an EjercicioActivity subclass purely by constructor arguments, linking Pause_22 and
 * Pause_23 in Entreno_5.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.Clase13ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.DialogInfoClase13Entreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity22 extends EjercicioActivity {

    public MainActivity22() {
        // Uses barra_m3_12 for text, description, gif and ninth argument, with its own fixed
        // string; MainActivity24 also shows barra_m3_12, and each class passes the R.id.ejer entry
        // carrying its own number, here ejer22.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer22,
                R.string.barra_m3_12, R.string.Desc_barra_m3_12, "barra_m3_12.gif", "mIqi3sd2oDY", 35,
                R.string.barra_m3_12, Pause_22.class, Pause_23.class,
                Clase13ActivityEntreno5.class, DialogInfoClase13Entreno5.class);
    }
}
