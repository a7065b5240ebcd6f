/*
 * Builds the third pause of this giant set from constant resources passed to PausaActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.Clase8ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Uses MainActivity2 and MainActivity3 as its two classes; MainActivity2 in turn names Pause_3 as
 * its second.
 */
public class Pause_3 extends PausaActivity {

    /**
     * barra_m3_22 matches the string MainActivity2 passes after its integer, and barra_m3_7 is
     * MainActivity2's own exercise. The arguments equal Pause_6's and Pause_9's apart from the id
     * and the classes.
     */
    public Pause_3() {
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_08, R.id.ejer3,
                R.string.barra_m3_22, R.string.Desc_barra_m3_22, "barra_m3_22.gif", "KAyAw02knWM", 10,
                R.string.barra_m3_7, MainActivity2.class, MainActivity3.class,
                Clase8ActivityEntreno3.class, DialogInfoGiantSet.class);
    }
}
