/*
 * Builds the overview screen for workout 10 of class 13 by passing ClaseActivity one layout, two
 * muscle ids, and four parallel lists describing eight exercises. It also names this workout's
 * first exercise screen and the class screen ClaseB_13Activity. Exercise screens and pauses in
 * this workout name this class back, and DialogInfoClase13Entreno10 repeats the same names and
 * GIFs.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.ClaseActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.ClaseB_13Activity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.workouts.MainActivity1;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class Clase13ActivityEntreno10 extends ClaseActivity {

    public Clase13ActivityEntreno10() {
        // The four lists line up by index: entry 2 is barra_m1_10, Desc_barra_m1_10,
        // barra_m1_10.gif and yeTtpNDL0k8. Adding, dropping or reordering an exercise therefore
        // means editing all four at the same position. "35" is passed as a String here, while
        // exercise screens pass the int 35.
        super(R.layout.activity_clase_weider_dos_musculos, R.drawable.clases_b_13, R.string.rutinas10, R.string.dia15,
                new int[]{R.string.musculo_1, R.string.musculo_8},
                new int[]{R.string.barra_m1_4, R.string.barra_m1_7, R.string.barra_m1_10, R.string.barra_m1_11,
                    R.string.barra_m8_1, R.string.barra_m8_14, R.string.barra_m8_5, R.string.barra_m8_2},
                new int[]{R.string.Desc_barra_m1_4, R.string.Desc_barra_m1_7, R.string.Desc_barra_m1_10,
                    R.string.Desc_barra_m1_11, R.string.Desc_barra_m8_1, R.string.Desc_barra_m8_14,
                    R.string.Desc_barra_m8_5, R.string.Desc_barra_m8_2},
                new String[]{"barra_m1_4.gif", "barra_m1_7.gif", "barra_m1_10.gif", "barra_m1_11.gif", "barra_m8_1.gif",
                    "barra_m8_14.gif", "barra_m8_5.gif", "barra_m8_2.gif"},
                new String[]{"8MSIKTs9b24", "ECw9noQZVXE", "yeTtpNDL0k8", "QUvr8_RHHno", "EM6dZSEsgFk", "bvY1J1KyBLQ",
                    "1mcKbZd7SlA", "ePEQpEVbALU"},
                "35", MainActivity1.class, ClaseB_13Activity.class);
    }
}
