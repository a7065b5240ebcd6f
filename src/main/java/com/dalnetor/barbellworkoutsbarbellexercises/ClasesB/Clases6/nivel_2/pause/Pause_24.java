/*
 * Configures the second-level pause screen that links MainActivity23 and MainActivity24, using
 * only the PausaActivity constructor.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.Clase6ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_24 extends PausaActivity {

    public Pause_24() {
        // Its barra_m9_6 exercise, description, gif and id string are the ones MainActivity24
        // passes. MainActivity24 passes null in its higher-numbered class slot, so the chain of
        // references ends at that screen.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_06, R.id.ejer24,
                R.string.barra_m9_6, R.string.Desc_barra_m9_6, "barra_m9_6.gif", "r8hVOsK1aas", 10,
                R.string.barra_m9_10, MainActivity23.class, MainActivity24.class,
                Clase6ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
