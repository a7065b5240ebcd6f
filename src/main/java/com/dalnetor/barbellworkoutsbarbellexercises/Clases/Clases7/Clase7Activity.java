/*
 * Describes class 7 as a whole for ClaseActivity: its layout, image, title and description, a
 * routine of three exercises, and the first workout screen plus the screen to return to.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.ClaseActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.RutinasActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Clase7Activity extends ClaseActivity {

    public Clase7Activity() {
        // The name, description, gif and video arrays are parallel and each holds three entries in
        // the order z18, z50, z17. MainActivity1 to MainActivity9 repeat that order in turn. "40"
        // matches the 40 that every class-7 screen passes.
        super(R.layout.activity_clase_weider, R.drawable.clases_07, R.string.clases_07, R.string.Desc_clases_07,
                new int[]{},
                new int[]{R.string.z18, R.string.z50, R.string.z17},
                new int[]{R.string.Desc_z18, R.string.Desc_z50, R.string.Desc_z17},
                new String[]{"z18.gif", "z50.gif", "z17.gif"},
                new String[]{"2lynchmmi9k", "ZCYXlIwMCVw", "mDIeogZ8SYQ"},
                "40", MainActivity1.class, RutinasActivity.class);
    }
}
