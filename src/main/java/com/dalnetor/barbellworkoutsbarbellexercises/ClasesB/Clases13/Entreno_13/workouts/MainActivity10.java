/*
 * Configures an exercise screen by passing fixed arguments to the EjercicioActivity constructor,
 * with Pause_10 and Pause_11 as the classes on either side.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.Clase13ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.DialogInfoClase13Entreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.pause.Pause_10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.pause.Pause_11;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity10 extends EjercicioActivity {

    public MainActivity10() {
        // Starts the barra_m7_17 set that MainActivity9's ninth argument already names. Every
        // exercise screen here passes its own Pause_N first and Pause_(N+1) second, except
        // MainActivity1 and MainActivity24.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer10,
                R.string.barra_m7_17, R.string.Desc_barra_m7_17, "barra_m7_17.gif", "2U73BepNO-I", 35,
                R.string.barra_m7_17, Pause_10.class, Pause_11.class,
                Clase13ActivityEntreno13.class, DialogInfoClase13Entreno13.class);
    }
}
