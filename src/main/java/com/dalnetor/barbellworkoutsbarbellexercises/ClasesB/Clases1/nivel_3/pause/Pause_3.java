/*
 * Configures the pause screen between MainActivity2 and MainActivity3. It passes PausaActivity the
 * shared layout and image, this step's exercise data, the two neighbouring classes,
 * Clase1ActivityNivel_3 and DialogInfoGiantSet.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.pause;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.PausaActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.Clase1ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.DialogInfoGiantSet;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts.MainActivity2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_3.workouts.MainActivity3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Pause_3 extends PausaActivity {

    public Pause_3() {
        // The barra_m1_13 data repeats MainActivity3's, and barra_m1_7 is MainActivity2's title.
        // Pause_6 and Pause_9 reuse the same values.
        super(R.layout.activity_clase_ejercicio_giantset, R.drawable.clases_b_01, R.id.ejer3,
                R.string.barra_m1_13, R.string.Desc_barra_m1_13, "barra_m1_13.gif", "MqrHz96JmvU", 10,
                R.string.barra_m1_7, MainActivity2.class, MainActivity3.class,
                Clase1ActivityNivel_3.class, DialogInfoGiantSet.class);
    }
}
