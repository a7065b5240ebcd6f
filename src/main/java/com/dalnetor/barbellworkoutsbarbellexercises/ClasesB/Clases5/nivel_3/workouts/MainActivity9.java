/*
 * Configures the nivel_3 exercise screen numbered after MainActivity8, again only through
 * EjercicioActivity constructor arguments.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.Clase5ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.pause.Pause_10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.pause.Pause_9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Shares Pause_9 with MainActivity8, which passes it as its second pause class while this screen
 * passes it first.
 */
public class MainActivity9 extends EjercicioActivity {

    public MainActivity9() {
        // barra_m8_13 arrives here as the first string after being MainActivity8's later one; the
        // int stays 35 and the view id follows the class number, ejer9.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_05, R.id.ejer9,
                R.string.barra_m8_13, R.string.Desc_barra_m8_13, "barra_m8_13.gif", "Y0sDPgDmFqA", 35,
                R.string.barra_m8_16, Pause_9.class, Pause_10.class,
                Clase5ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
