/*
 * Configures ClaseActivity for the first Clases4 level with one barra_m7_1 entry and links it to
 * MainActivity1 and RutinasActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_1;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.ClaseActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_1.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.RutinasActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Clase4ActivityNivel_1 extends ClaseActivity {

    public Clase4ActivityNivel_1() {
        // The first int array is empty and the other four arrays each hold one entry; entry 0 of
        // the name, description, gif and identifier arrays all refer to barra_m7_1, and "35" is
        // passed as a String, unlike the int values the exercise constructors take.
        super(R.layout.activity_clase_weider, R.drawable.clases_b_04, R.string.TipoRutina1, R.string.Desc_TipoRutina1,
                new int[]{},
                new int[]{R.string.barra_m7_1},
                new int[]{R.string.Desc_barra_m7_1},
                new String[]{"barra_m7_1.gif"},
                new String[]{"mpffm4_mJKE"},
                "35", MainActivity1.class, RutinasActivity.class);
    }
}
