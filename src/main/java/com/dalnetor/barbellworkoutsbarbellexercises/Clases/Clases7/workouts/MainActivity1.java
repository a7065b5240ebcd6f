/*
 * Configures the first exercise screen of the class-7 chain, which Clase7Activity names as its
 * start.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioSinEquipoActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.Clase7Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.DialogInfoClases7NoEquip;
import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases7.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity1 extends EjercicioSinEquipoActivity {

    public MainActivity1() {
        // Null stands where the later screens pass their preceding pause, since none precedes this
        // one. It shows z18 and names R.string.z50, MainActivity2's exercise, as next, with
        // Pause_2 following.
        super(10, R.drawable.clases_07, R.id.ejer1,
                R.string.z18, R.string.Desc_z18, "z18.gif", "2lynchmmi9k", 40,
                R.string.z50, null, Pause_2.class,
                Clase7Activity.class, DialogInfoClases7NoEquip.class);
    }
}
