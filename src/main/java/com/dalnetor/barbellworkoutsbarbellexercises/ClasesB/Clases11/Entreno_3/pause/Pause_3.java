/*
 * Defines the pause between MainActivity2 and MainActivity3 in Entreno_3. It has no logic of its
 * own and only fixes what PausaActivity receives, including Clase11ActivityEntreno3 and
 * DialogInfoGiantSet, which is shared from Clases2.nivel_3.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.Clase11ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_3 extends PausaActivity {

    public Pause_3() {
        // barra_m2_3 equals MainActivity2's ninth argument, which names the first string of the
        // pause that follows it. The ninth argument here, barra_m2_2, matches MainActivity2's own
        // exercise string.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_11, R.id.ejer3,
                R.string.barra_m2_3, R.string.Desc_barra_m2_3, "barra_m2_3.gif", "HTWaWHZBueY", 10,
                R.string.barra_m2_2, MainActivity2.class, MainActivity3.class,
                Clase11ActivityEntreno3.class, DialogInfoGiantSet.class);
    }
}
