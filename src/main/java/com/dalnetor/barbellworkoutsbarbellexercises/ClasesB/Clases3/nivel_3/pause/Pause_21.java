/*
 * Supplies PausaActivity with one fixed Clase3ActivityNivel_3 configuration; the constructor call
 * is the only code, so behaviour comes entirely from the superclass.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.Clase3ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_21 extends PausaActivity {

    public Pause_21() {
        // Uses the barra_m3_5 name, description, gif and identifier, the same four values
        // MainActivity27 passes, with 10 as its integer; R.id.ejer21 follows the class number, and
        // MainActivity20 then MainActivity21 keep the slot order the other pauses use.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_03, R.id.ejer21,
                R.string.barra_m3_5, R.string.Desc_barra_m3_5, "barra_m3_5.gif", "_aokq5sk1fw", 10,
                R.string.barra_m3_21, MainActivity20.class, MainActivity21.class,
                Clase3ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
