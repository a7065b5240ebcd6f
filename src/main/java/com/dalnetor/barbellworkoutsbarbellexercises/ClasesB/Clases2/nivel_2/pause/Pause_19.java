/*
 * Configures one step of the level-two chain by giving PausaActivity the superset layout, exercise
 * resources and its preceding and following workout classes.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.Clase2ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.DialogInfoSuperSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.workouts.MainActivity18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases2.nivel_2.workouts.MainActivity19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_19 extends PausaActivity {

    public Pause_19() {
        // The fourth argument is barra_m2_5, with the key 2e77cHGVTAk, which index 6 of
        // Clase2ActivityNivel_2's arrays also holds. The ninth is barra_m2_1, the exercise at
        // index 5. The integer is 95.
        super(R.layout.activity_clase_ejercicio_superset, R.drawable.clases_b_02, R.id.ejer19,
                R.string.barra_m2_5, R.string.Desc_barra_m2_5, "barra_m2_5.gif", "2e77cHGVTAk", 95,
                R.string.barra_m2_1, MainActivity18.class, MainActivity19.class,
                Clase2ActivityNivel_2.class, DialogInfoSuperSet.class);
    }
}
