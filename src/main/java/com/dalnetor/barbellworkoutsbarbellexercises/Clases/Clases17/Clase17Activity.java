/*
 * Level screen of class 17: it hands ClaseActivity five exercises as parallel arrays, where index
 * i of the names, descriptions, GIF files and video IDs belongs to the same exercise, plus
 * MainActivity1 as the first step.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.ClaseActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases17.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.RutinasActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Clase17Activity extends ClaseActivity {

    public Clase17Activity() {
        // The five names follow the order of MainActivity1 to MainActivity5, and the pauses of
        // this class pass this class as clase, so their salir() reopens it.
        super(R.layout.activity_clase_weider_varios_musculos, R.drawable.clases_17, R.string.clases_17, R.string.Desc_clases_17,
                new int[]{},
                new int[]{R.string.z55, R.string.z63, R.string.z78, R.string.z84, R.string.z88},
                new int[]{R.string.Desc_z55, R.string.Desc_z63, R.string.Desc_z78, R.string.Desc_z84,
                    R.string.Desc_z88},
                new String[]{"z55.gif", "z63.gif", "z78.gif", "z84.gif", "z88.gif"},
                new String[]{"yadSyxuu0DA", "W-whbDygCLM", "P4JLDGwpY1w", "e84sxfF4Uv0", "rOk4p4_Rjdc"},
                "35", MainActivity1.class, RutinasActivity.class);
    }
}
