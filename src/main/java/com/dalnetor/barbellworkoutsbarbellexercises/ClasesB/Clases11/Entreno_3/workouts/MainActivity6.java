/*
 * Exercise step of Entreno_3 between Pause_6 and Pause_7; its constructor forwards constants to
 * EjercicioActivity, and it has no other members.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.Clase11ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause.Pause_7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity6 extends EjercicioActivity {

    public MainActivity6() {
        // barra_m2_3 is followed by barra_m2_1 in the ninth argument. Pause_7 repeats barra_m2_1
        // as its first string and pairs it with 70 rather than 10. MainActivity9 also uses
        // barra_m2_3 but names barra_m2_4 next.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_11, R.id.ejer6,
                R.string.barra_m2_3, R.string.Desc_barra_m2_3, "barra_m2_3.gif", "HTWaWHZBueY", 35,
                R.string.barra_m2_1, Pause_6.class, Pause_7.class,
                Clase11ActivityEntreno3.class, DialogInfoGiantSet.class);
    }
}
