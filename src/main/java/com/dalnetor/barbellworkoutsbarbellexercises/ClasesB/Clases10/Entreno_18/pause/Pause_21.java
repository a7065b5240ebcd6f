/*
 * Pause screen between MainActivity20 and MainActivity21; it configures PausaActivity entirely
 * through one super call and has no behaviour of its own.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.Clase10ActivityEntreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.DialogInfoClase10Entreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.workouts.MainActivity20;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_21 extends PausaActivity {

    public Pause_21() {
        // R.id.ejer21 and the barra_m3_19 resources, gif and string describe one exercise, and the
        // same title is repeated in the ninth slot. As in the other pause screens, the int is 60,
        // and the earlier and later activity classes come just before the two shared Entreno_18
        // classes.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_10, R.id.ejer21,
                R.string.barra_m3_19, R.string.Desc_barra_m3_19, "barra_m3_19.gif", "y5LfrMt0UP0", 60,
                R.string.barra_m3_19, MainActivity20.class, MainActivity21.class,
                Clase10ActivityEntreno18.class, DialogInfoClase10Entreno18.class);
    }
}
