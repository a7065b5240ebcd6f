/*
 * Configures an Entreno_1 exercise step as an EjercicioActivity whose constructor receives every
 * resource, the neighbour classes, and the owning Clase12ActivityEntreno1 and dialog classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.Clase12ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.DialogInfoClase12Entreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity1 extends EjercicioActivity {

    public MainActivity1() {
        // Where the later steps pass a pause class numbered like themselves, this one passes null,
        // and only Pause_2 is given. The value 35 is shared by every shown exercise class.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_12, R.id.ejer1,
                R.string.barra_m1_1, R.string.Desc_barra_m1_1, "barra_m1_1.gif", "0O0t3Ajkv4A", 35,
                R.string.barra_m1_1, null, Pause_2.class,
                Clase12ActivityEntreno1.class, DialogInfoClase12Entreno1.class);
    }
}
