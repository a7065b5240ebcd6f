/*
 * Configures EjercicioActivity for position 24 of Entreno_6 on the barra_m8_8 resources, and
 * imports only one pause class.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.Clase10ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.DialogInfoClase10Entreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity24 extends EjercicioActivity {

    /**
     * Passes 0 where the other workout classes pass a string resource, and null where they pass a
     * second pause class. Pause_24 is therefore the only pause class named here.
     */
    public MainActivity24() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_10, R.id.ejer24,
                R.string.barra_m8_8, R.string.Desc_barra_m8_8, "barra_m8_8.gif", "ZtCjsJIunA4", 35,
                0, Pause_24.class, null,
                Clase10ActivityEntreno6.class, DialogInfoClase10Entreno6.class);
    }
}
