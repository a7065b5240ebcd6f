/*
 * Configures exercise screen 21 of the Clases8 Entreno_7 workout by passing fixed resources and
 * neighbouring classes to EjercicioActivity; any behaviour is inherited, since the constructor is
 * the only member.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.workouts;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.EjercicioActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.Clase8ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.DialogInfoClase8Entreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.pause.Pause_21;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.pause.Pause_22;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class MainActivity21 extends EjercicioActivity {

    public MainActivity21() {
        // R.id.ejer21 and the class pair Pause_21, Pause_22 follow this class's number. The later
        // string slot holds barra_m2_8, the title string MainActivity24 passes first.
        super(R.layout.activity_clase_ejercicio_weider_varios_ejercicios, R.drawable.clases_b_10, R.id.ejer21,
                R.string.barra_m2_10, R.string.Desc_barra_m2_10, "barra_m2_10.gif", "E_YTRdNN9Z8", 35,
                R.string.barra_m2_8, Pause_21.class, Pause_22.class,
                Clase8ActivityEntreno7.class, DialogInfoClase8Entreno7.class);
    }
}
