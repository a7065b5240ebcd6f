/*
 * Configures one exercise screen entirely through the EjercicioActivity constructor, with no state
 * or overrides of its own, so all of its behaviour comes from the superclass.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.Clase10ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.DialogInfoClase10Entreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.pause.Pause_19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.pause.Pause_20;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity19 extends EjercicioActivity {

    /**
     * Pairs R.id.ejer19 with Pause_19 and Pause_20, the N and N+1 pattern each sibling exercise
     * class follows; barra_m3_10 is passed both as the exercise name and as the ninth argument.
     */
    public MainActivity19() {
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_10, R.id.ejer19,
                R.string.barra_m3_10, R.string.Desc_barra_m3_10, "barra_m3_10.gif", "E3_Kr-3FZwE", 35,
                R.string.barra_m3_10, Pause_19.class, Pause_20.class,
                Clase10ActivityEntreno12.class, DialogInfoClase10Entreno12.class);
    }
}
