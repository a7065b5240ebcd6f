/*
 * Describes the third-level giant-set routine to ClaseActivity as parallel arrays of nine
 * exercises, plus the class to open first and RutinasActivity. The name, description, gif and
 * identifier arrays are read by position, so entry i of each must refer to the same exercise.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.ClaseActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.RutinasActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Clase2ActivityNivel_3 extends ClaseActivity {

    public Clase2ActivityNivel_3() {
        // Indices 3 and 4 both hold barra_m2_4 and indices 7 and 8 both hold barra_m2_8 in all
        // four lists; the first int array is empty, and DialogInfoGiantSet repeats the name and
        // gif lists, so a change here needs the same change there.
        super(R.layout.activity_clase_giantset, R.drawable.clases_b_02, R.string.TipoRutina3, R.string.Desc_TipoRutina3,
                new int[]{},
                new int[]{R.string.barra_m2_1, R.string.barra_m2_2, R.string.barra_m2_3, R.string.barra_m2_4,
                    R.string.barra_m2_4, R.string.barra_m2_5, R.string.barra_m2_6, R.string.barra_m2_8,
                    R.string.barra_m2_8},
                new int[]{R.string.Desc_barra_m2_1, R.string.Desc_barra_m2_2, R.string.Desc_barra_m2_3,
                    R.string.Desc_barra_m2_4, R.string.Desc_barra_m2_4, R.string.Desc_barra_m2_5,
                    R.string.Desc_barra_m2_6, R.string.Desc_barra_m2_8, R.string.Desc_barra_m2_8},
                new String[]{"barra_m2_1.gif", "barra_m2_2.gif", "barra_m2_3.gif", "barra_m2_4.gif", "barra_m2_4.gif",
                    "barra_m2_5.gif", "barra_m2_6.gif", "barra_m2_8.gif", "barra_m2_8.gif"},
                new String[]{"yrEfR4WEiRk", "MEdbLbPm65E", "HTWaWHZBueY", "lnQN-X_h2qE", "lnQN-X_h2qE", "2e77cHGVTAk",
                    "5HB0bc4sGpQ", "4O2HCJJOR-8", "4O2HCJJOR-8"},
                "35", MainActivity1.class, RutinasActivity.class);
    }
}
