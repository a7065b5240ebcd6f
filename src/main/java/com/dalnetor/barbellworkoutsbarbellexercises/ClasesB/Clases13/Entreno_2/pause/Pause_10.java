/*
 * Configures pause 10 of the Entreno_2 routine by forwarding fixed resources to PausaActivity,
 * which supplies all behaviour. The pause shows the barra_m3_8 exercise data under view id ejer10.
 * It is placed between MainActivity9 and MainActivity10, mirroring how workout steps name their
 * surrounding pauses.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.Clase13ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.DialogInfoClase13Entreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.workouts.MainActivity10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.workouts.MainActivity9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_10 extends PausaActivity {

    public Pause_10() {
        // The two string resources differ here: barra_m3_8 is passed first, and barra_m3_5 is
        // passed after 60. In Pause_11 and Pause_12 both slots hold barra_m3_8. The value 60 is
        // shared by every Entreno_2 pause shown.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer10,
                R.string.barra_m3_8, R.string.Desc_barra_m3_8, "barra_m3_8.gif", "s9szaaMkMdY", 60,
                R.string.barra_m3_5, MainActivity9.class, MainActivity10.class,
                Clase13ActivityEntreno2.class, DialogInfoClase13Entreno2.class);
    }
}
