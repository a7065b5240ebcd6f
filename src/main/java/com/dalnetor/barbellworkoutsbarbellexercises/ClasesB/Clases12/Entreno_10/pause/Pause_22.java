/*
 * Configures a PausaActivity step of Entreno_10 purely through constructor arguments, linking
 * MainActivity21 and MainActivity22 and the Clase12ActivityEntreno10 and
 * DialogInfoClase12Entreno10 classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.Clase12ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.DialogInfoClase12Entreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.workouts.MainActivity21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_22 extends PausaActivity {

    public Pause_22() {
        // The exercise is barra_m3_25 while the ninth argument is barra_m3_10, two different
        // resources, so both need checking when the order of Entreno_10 exercises changes. The
        // ejer22 id follows the class number.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer22,
                R.string.barra_m3_25, R.string.Desc_barra_m3_25, "barra_m3_25.gif", "iRocVAoL8Ho", 60,
                R.string.barra_m3_10, MainActivity21.class, MainActivity22.class,
                Clase12ActivityEntreno10.class, DialogInfoClase12Entreno10.class);
    }
}
