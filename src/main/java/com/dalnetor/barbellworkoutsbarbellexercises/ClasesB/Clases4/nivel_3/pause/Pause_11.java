/*
 * Sets up one level-three giant-set pause screen entirely through PausaActivity constructor
 * arguments, adding no fields or methods.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.Clase4ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3.workouts.MainActivity11;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_11 extends PausaActivity {

    public Pause_11() {
        // Title, description, gif and token match MainActivity11's own arguments, and the extra
        // barra_m7_20 is MainActivity10's title. MainActivity10 and MainActivity11 are passed
        // because pause N sits between exercises N-1 and N. The int 10 differs from the 35 that
        // exercise screens pass.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_04, R.id.ejer11,
                R.string.barra_m7_4, R.string.Desc_barra_m7_4, "barra_m7_4.gif", "Cav2_2N9-d8", 10,
                R.string.barra_m7_20, MainActivity10.class, MainActivity11.class,
                Clase4ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
