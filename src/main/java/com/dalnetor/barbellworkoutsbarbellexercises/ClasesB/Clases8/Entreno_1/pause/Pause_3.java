/*
 * Pause_3 forwards constants to the PausaActivity constructor and adds no methods. It names
 * MainActivity2 and MainActivity3 in that order and carries the ejer3 id.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.Clase8ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_3 extends PausaActivity {

    public Pause_3() {
        // Every resource here, barra_m1_2 with its description and gif and then barra_m1_3 as the
        // trailing string, matches MainActivity3. The only difference is the number, 70 here
        // against 35 there.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_08, R.id.ejer3,
                R.string.barra_m1_2, R.string.Desc_barra_m1_2, "barra_m1_2.gif", "Pq9ggVDsro4", 70,
                R.string.barra_m1_3, MainActivity2.class, MainActivity3.class,
                Clase8ActivityEntreno1.class, DialogInfoSuperSet.class);
    }
}
