/*
 * Sets up a giant-set PausaActivity screen from constant arguments only; it declares no fields or
 * methods.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.Clase5ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.workouts.MainActivity22;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3.workouts.MainActivity23;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_23 extends PausaActivity {

    /**
     * The first string barra_m8_8, its description, GIF and literal all match MainActivity23. The
     * value 10 and the pair MainActivity22, MainActivity23 follow the Pause_N naming of exercises
     * N-1 and N.
     */
    public Pause_23() {
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_05, R.id.ejer23,
                R.string.barra_m8_8, R.string.Desc_barra_m8_8, "barra_m8_8.gif", "ZtCjsJIunA4", 10,
                R.string.barra_m8_16, MainActivity22.class, MainActivity23.class,
                Clase5ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
