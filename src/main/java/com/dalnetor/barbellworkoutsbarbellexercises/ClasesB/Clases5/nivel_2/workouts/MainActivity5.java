/*
 * Sets up a superset exercise screen by passing constant resource ids, a GIF file name, a string
 * literal and the value 35 to EjercicioActivity, along with the classes it links to.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.Clase5ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.pause.Pause_5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_2.pause.Pause_6;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity5 extends EjercicioActivity {

    /**
     * Uses the same strings, GIF and literal as MainActivity3. Only view id ejer5 and the pause
     * pair Pause_5, Pause_6 differ, so those three values alone fix its place in the sequence.
     */
    public MainActivity5() {
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_05, R.id.ejer5,
                R.string.barra_m8_2, R.string.Desc_barra_m8_2, "barra_m8_2.gif", "ePEQpEVbALU", 35,
                R.string.barra_m8_3, Pause_5.class, Pause_6.class,
                Clase5ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
