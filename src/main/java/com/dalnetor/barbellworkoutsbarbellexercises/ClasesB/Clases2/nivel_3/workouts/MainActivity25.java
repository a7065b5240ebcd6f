/*
 * Declares an EjercicioActivity subclass whose resources and linked Pause_25 and Pause_26 classes
 * come only from its constructor's constant arguments.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.Clase2ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.pause.Pause_25;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.pause.Pause_26;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity25 extends EjercicioActivity {

    public MainActivity25() {
        // The only workout class shown that leads with the barra_m2_6 texts. Its ninth argument,
        // barra_m2_8, equals the leading string of MainActivity26, the class whose arguments
        // follow in this chain.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_02, R.id.ejer25,
                R.string.barra_m2_6, R.string.Desc_barra_m2_6, "barra_m2_6.gif", "5HB0bc4sGpQ", 35,
                R.string.barra_m2_8, Pause_25.class, Pause_26.class,
                Clase2ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
