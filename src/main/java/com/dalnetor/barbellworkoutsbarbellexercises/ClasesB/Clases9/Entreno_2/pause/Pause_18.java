/*
 * Configures pause screen Pause_18 of Entreno_2 by handing PausaActivity fixed resources. With N =
 * 18, the links are MainActivity17 and MainActivity18, and the view id is R.id.ejer18.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.Clase9ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.DialogInfoClase9Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.workouts.MainActivity17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_18 extends PausaActivity {

    public Pause_18() {
        // Name, gif and ninth argument all refer to barra_m9_7, which sits at index 5 of
        // DialogInfoClase9Entreno2's name and gif arrays; 60 matches the other pause classes of
        // this group.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_09, R.id.ejer18,
                R.string.barra_m9_7, R.string.Desc_barra_m9_7, "barra_m9_7.gif", "SMvzBHcu_UI", 60,
                R.string.barra_m9_7, MainActivity17.class, MainActivity18.class,
                Clase9ActivityEntreno2.class, DialogInfoClase9Entreno2.class);
    }
}
