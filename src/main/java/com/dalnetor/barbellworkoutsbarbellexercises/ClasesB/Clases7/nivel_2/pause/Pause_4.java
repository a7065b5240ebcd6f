/*
 * Configures the pause screen between MainActivity3 and MainActivity4 for PausaActivity.
 * MainActivity4 names Pause_4 in its first class slot, and the view id ejer4, barra_m6_3 pair, GIF
 * and identifier string match MainActivity4.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.Clase7ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2.workouts.MainActivity4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_4 extends PausaActivity {

    public Pause_4() {
        // Apart from the view id and the two classes, this argument list equals Pause_2's and
        // Pause_6's. It carries barra_m6_3 with barra_m6_2 as the ninth resource and the integer
        // 10, so edits to that pairing may need applying to all three.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_07, R.id.ejer4,
                R.string.barra_m6_3, R.string.Desc_barra_m6_3, "barra_m6_3.gif", "oqsJHWUQLtI", 10,
                R.string.barra_m6_2, MainActivity3.class, MainActivity4.class,
                Clase7ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
