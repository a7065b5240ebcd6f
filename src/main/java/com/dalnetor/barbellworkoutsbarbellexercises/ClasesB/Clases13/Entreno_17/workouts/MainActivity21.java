/*
 * An Entreno_17 exercise step that repeats the barra_m6_10 exercise data of MainActivity19 but
 * sits between Pause_21 and Pause_22, all set through constants passed to EjercicioActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.Clase13ActivityEntreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.DialogInfoClase13Entreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity21 extends EjercicioActivity {

    /**
     * Unlike MainActivity19, the ninth argument here is barra_m6_8, the title MainActivity24 uses,
     * so this screen's own title and that slot differ. The id ejer21 matches the class number.
     */
    public MainActivity21() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer21,
                R.string.barra_m6_10, R.string.Desc_barra_m6_10, "barra_m6_10.gif", "2UcTzFrPGJ0", 35,
                R.string.barra_m6_8, Pause_21.class, Pause_22.class,
                Clase13ActivityEntreno17.class, DialogInfoClase13Entreno17.class);
    }
}
