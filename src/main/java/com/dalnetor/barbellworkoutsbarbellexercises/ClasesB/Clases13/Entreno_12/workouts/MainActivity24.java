/*
 * Sets up the closing exercise step of Entreno_12 through EjercicioActivity constructor arguments,
 * and imports only one pause class.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.Clase13ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.DialogInfoClase13Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity24 extends EjercicioActivity {

    /**
     * Of the shown constructors, only this one passes 0 in the ninth slot and null in the second
     * class slot. Android never assigns 0 as a resource id, so that slot names no string here.
     */
    public MainActivity24() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer24,
                R.string.barra_m3_14, R.string.Desc_barra_m3_14, "barra_m3_14.gif", "c1yUntywnEM", 35,
                0, Pause_24.class, null,
                Clase13ActivityEntreno12.class, DialogInfoClase13Entreno12.class);
    }
}
