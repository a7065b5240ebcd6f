/*
 * Configures the final pause screen of the nivel_2 sequence by passing fixed values to
 * PausaActivity. MainActivity24 names Pause_24 in its first class slot and passes null in its
 * second, so no later pause follows.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.Clase7ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.workouts.MainActivity24;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_24 extends PausaActivity {

    public Pause_24() {
        // The barra_m6_6 pair, GIF, identifier string and view id ejer24 repeat MainActivity24's
        // own. The ninth argument barra_m6_10 is a real resource here, whereas MainActivity24
        // passes 0 in that slot. The integer is 10.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_07, R.id.ejer24,
                R.string.barra_m6_6, R.string.Desc_barra_m6_6, "barra_m6_6.gif", "k17nuDRp2l0", 10,
                R.string.barra_m6_10, MainActivity23.class, MainActivity24.class,
                Clase7ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
