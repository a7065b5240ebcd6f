/*
 * Sets up an EjercicioActivity screen linked to Pause_23 and Pause_24. Pause_23 mirrors this
 * screen's id, title, description and gif. Its second string, barra_m1_11, equals the title
 * Pause_24 shows, and Pause_24 in turn lists this class as its first class.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.Clase1ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.pause.Pause_23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.pause.Pause_24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * It has a constructor only.
 */
public class MainActivity23 extends EjercicioActivity {

    /**
     * The arguments match MainActivity19's apart from the id and the pause classes.
     */
    public MainActivity23() {
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_01, R.id.ejer23,
                R.string.barra_m1_10, R.string.Desc_barra_m1_10, "barra_m1_10.gif", "yeTtpNDL0k8", 35,
                R.string.barra_m1_11, Pause_23.class, Pause_24.class,
                Clase1ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
