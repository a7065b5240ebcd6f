/*
 * Exercise screen of this workout. Its only code is the EjercicioActivity constructor call.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.Clase13ActivityEntreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.DialogInfoClase13Entreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.pause.Pause_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.pause.Pause_3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity2 extends EjercicioActivity {

    public MainActivity2() {
        // barra_m3_1 fills both name slots, the same as Pause_3, which comes next. Pause_2 is the
        // previous class, so MainActivity1, Pause_2 and this screen form the visible start of the
        // chain.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_13, R.id.ejer2,
                R.string.barra_m3_1, R.string.Desc_barra_m3_1, "barra_m3_1.gif", "UXKtMxFOe6M", 35,
                R.string.barra_m3_1, Pause_2.class, Pause_3.class,
                Clase13ActivityEntreno15.class, DialogInfoClase13Entreno15.class);
    }
}
