/*
 * Describes one training level to ClaseActivity by passing a layout, a picture, the type title and
 * text, four parallel per-exercise arrays, a "35" label, and the classes MainActivity1 and
 * RutinasActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_1;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.ClaseActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_1.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.RutinasActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Clase5ActivityNivel_1 extends ClaseActivity {

    public Clase5ActivityNivel_1() {
        // The name, description, gif and string-key arrays are parallel, with entry i in each
        // belonging to the same exercise, so all four must keep four entries in one order. The
        // screens follow that order in blocks of four: MainActivity2 and 4 use barra_m8_1,
        // MainActivity5 and 10 to 12 use barra_m8_6, and 13 to 16 use barra_m8_1. The leading
        // array is empty, as it also is in DialogInfoWeider.
        super(R.layout.activity_clase_weider, R.drawable.clases_b_05, R.string.TipoRutina1, R.string.Desc_TipoRutina1,
                new int[]{},
                new int[]{R.string.barra_m8_1, R.string.barra_m8_6, R.string.barra_m8_6, R.string.barra_m8_1},
                new int[]{R.string.Desc_barra_m8_1, R.string.Desc_barra_m8_6, R.string.Desc_barra_m8_6,
                    R.string.Desc_barra_m8_1},
                new String[]{"barra_m8_1.gif", "barra_m8_6.gif", "barra_m8_6.gif", "barra_m8_1.gif"},
                new String[]{"EM6dZSEsgFk", "3x9CD2-sm40", "3x9CD2-sm40", "EM6dZSEsgFk"},
                "35", MainActivity1.class, RutinasActivity.class);
    }
}
