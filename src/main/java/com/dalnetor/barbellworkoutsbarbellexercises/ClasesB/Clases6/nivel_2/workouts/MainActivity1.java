/*
 * Configures the second-level workout screen at the low end of the numbered chain, through the
 * EjercicioActivity constructor alone.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.Clase6ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity1 extends EjercicioActivity {

    public MainActivity1() {
        // Passes null where the other workout screens pass a lower-numbered pause class, and
        // Pause_2 on the other side. The ninth argument, barra_m9_3, is the exercise that Pause_2
        // and MainActivity2 use.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_06, R.id.ejer1,
                R.string.barra_m9_2, R.string.Desc_barra_m9_2, "barra_m9_2.gif", "47O2YtExQQg", 35,
                R.string.barra_m9_3, null, Pause_2.class,
                Clase6ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
