/*
 * Configures the nivel_3 exercise screen between Pause_19 and Pause_20 entirely through the
 * EjercicioActivity constructor, adding no behaviour of its own.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.Clase6ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity19 extends EjercicioActivity {

    public MainActivity19() {
        // Shows barra_m9_6, the first exercise of the 6, 9, 5 group, with its gif and key. The
        // second title, barra_m9_9, is the exercise MainActivity20 shows next.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_06, R.id.ejer19,
                R.string.barra_m9_6, R.string.Desc_barra_m9_6, "barra_m9_6.gif", "r8hVOsK1aas", 35,
                R.string.barra_m9_9, Pause_19.class, Pause_20.class,
                Clase6ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
