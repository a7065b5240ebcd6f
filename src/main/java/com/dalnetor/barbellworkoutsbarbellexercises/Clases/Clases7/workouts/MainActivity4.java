/*
 * Configures the fourth exercise screen of the class-7 chain, sitting between Pause_4 and Pause_5
 * and passing constants upward.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioSinEquipoActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.Clase7Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.DialogInfoClases7NoEquip;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.pause.Pause_4;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.pause.Pause_5;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity4 extends EjercicioSinEquipoActivity {

    public MainActivity4() {
        // It shows z18 with its gif and video, and names R.string.z50 as next, which is what
        // Pause_5 and MainActivity5 show. 10 and 40 are shared by every class-7 screen.
        super(10, R.drawable.clases_07, R.id.ejer4,
                R.string.z18, R.string.Desc_z18, "z18.gif", "2lynchmmi9k", 40,
                R.string.z50, Pause_4.class, Pause_5.class,
                Clase7Activity.class, DialogInfoClases7NoEquip.class);
    }
}
