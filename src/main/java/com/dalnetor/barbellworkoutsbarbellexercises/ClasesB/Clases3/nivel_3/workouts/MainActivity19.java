/*
 * Configures EjercicioActivity for the barra_m3_16 exercise through constructor arguments alone.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.Clase3ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity19 extends EjercicioActivity {

    public MainActivity19() {
        // Pause_19 then Pause_20 fill the class slots, and R.id.ejer19 follows the class number;
        // Pause_25 passes the same barra_m3_16 resources with 70 in place of 35, and the trailing
        // barra_m3_21 is the string Pause_21 and Pause_24 also pass as trailing.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_03, R.id.ejer19,
                R.string.barra_m3_16, R.string.Desc_barra_m3_16, "barra_m3_16.gif", "2uAObACxP5A", 35,
                R.string.barra_m3_21, Pause_19.class, Pause_20.class,
                Clase3ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
