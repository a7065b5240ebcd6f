/*
 * Level screen of class 5, built on only two exercises, z83 and z92, given as parallel arrays of
 * names, descriptions, GIF files and video IDs, with MainActivity1 as first step.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.ClaseActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases5.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.RutinasActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Clase5Activity extends ClaseActivity {

    public Clase5Activity() {
        // Its pauses alternate these two exercises over eight markers, and since they pass this
        // class as clase, their salir() reopens it.
        super(R.layout.activity_clase_weider, R.drawable.clases_05, R.string.clases_05, R.string.Desc_clases_05,
                new int[]{},
                new int[]{R.string.z83, R.string.z92},
                new int[]{R.string.Desc_z83, R.string.Desc_z92},
                new String[]{"z83.gif", "z92.gif"},
                new String[]{"gRpViqO-H6M", "-yK3pmNJ6eI"},
                "35", MainActivity1.class, RutinasActivity.class);
    }
}
