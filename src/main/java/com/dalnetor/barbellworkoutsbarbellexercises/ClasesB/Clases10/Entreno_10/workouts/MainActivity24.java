/*
 * Exercise screen 24 of Entreno_10, configured like the others through EjercicioActivity's
 * constructor, but importing only one pause class, Pause_24.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.Clase10ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.DialogInfoClase10Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity24 extends EjercicioActivity {

    public MainActivity24() {
        // This is the only constructor here that passes 0 for the ninth string and null for the
        // second class. The other screens pass a string resource and a Pause class in those
        // positions, so EjercicioActivity has to accept both forms.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_10, R.id.ejer24,
                R.string.barra_m8_2, R.string.Desc_barra_m8_2, "barra_m8_2.gif", "ePEQpEVbALU", 35,
                0, Pause_24.class, null,
                Clase10ActivityEntreno10.class, DialogInfoClase10Entreno10.class);
    }
}
