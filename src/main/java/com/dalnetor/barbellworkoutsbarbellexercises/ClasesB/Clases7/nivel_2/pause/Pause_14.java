/*
 * Configures the pause screen between MainActivity13 and MainActivity14 by passing fixed values to
 * PausaActivity. The view id ejer14, the barra_m6_9 pair, its GIF and identifier string, and the
 * ninth argument barra_m6_4 are all the same as in MainActivity14.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.Clase7ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.workouts.MainActivity13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.workouts.MainActivity14;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_14 extends PausaActivity {

    public Pause_14() {
        // Each asset name repeats the stem of its string resource, so barra_m6_9 pairs with
        // barra_m6_9.gif; renaming one without the other breaks that pairing. The integer passed
        // here is 10.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_07, R.id.ejer14,
                R.string.barra_m6_9, R.string.Desc_barra_m6_9, "barra_m6_9.gif", "GPAhm5A-am4", 10,
                R.string.barra_m6_4, MainActivity13.class, MainActivity14.class,
                Clase7ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
