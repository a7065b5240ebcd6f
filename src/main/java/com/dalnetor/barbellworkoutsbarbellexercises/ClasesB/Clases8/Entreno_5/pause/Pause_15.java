/*
 * Defines the pause step of workout five that links MainActivity14 to MainActivity15. It holds
 * only fixed values for PausaActivity and uses view id ejer15, the highest of this chain.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.Clase8ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.DialogInfoClases8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.workouts.MainActivity14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.workouts.MainActivity15;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_15 extends PausaActivity {

    public Pause_15() {
        // Equals Pause_14 except for view id ejer15 and the linked classes, each shifted up by
        // one. The exercise stays barra_m8_9 with the value 60, and the identifier string matches
        // the fourth entry of Clase8ActivityEntreno5.
        super(R.layout.activity_clase_ejercicio_weider, R.drawable.clases_b_06, R.id.ejer15,
                R.string.barra_m8_9, R.string.Desc_barra_m8_9, "barra_m8_9.gif", "psuFzZ1UwhE", 60,
                R.string.barra_m8_9, MainActivity14.class, MainActivity15.class,
                Clase8ActivityEntreno5.class, DialogInfoClases8.class);
    }
}
