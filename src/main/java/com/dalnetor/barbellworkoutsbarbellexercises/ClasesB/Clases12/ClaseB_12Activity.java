/*
 * Builds the routine list for Clases12 by passing a drawable and two parallel arrays to
 * ClaseBActivity. The first array holds fourteen string resources, rutinas1 to rutinas14, and the
 * second holds fourteen activity classes, Clase12ActivityEntreno1 to Clase12ActivityEntreno14.
 * Nothing else is declared, so behavior comes from ClaseBActivity working on these values.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.ClaseBActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_1.Clase12ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10.Clase12ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_11.Clase12ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_12.Clase12ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_13.Clase12ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_14.Clase12ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_2.Clase12ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3.Clase12ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4.Clase12ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_5.Clase12ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6.Clase12ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7.Clase12ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8.Clase12ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_9.Clase12ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class ClaseB_12Activity extends ClaseBActivity {

    public ClaseB_12Activity() {
        // The arrays are paired by position: index 0 holds rutinas1 and Clase12ActivityEntreno1,
        // index 4 holds rutinas5 and Clase12ActivityEntreno5, and index 13 holds rutinas14 and
        // Clase12ActivityEntreno14. Adding, removing or reordering a routine means changing both
        // arrays at the same index so each string stays with its class; both arrays have length
        // 14. The imports are sorted as text, with Entreno_10 after Entreno_1, but the arrays run
        // in numeric order, so follow the numbers rather than the import list when inserting.
        super(R.drawable.clases_b_12,
                new int[]{R.string.rutinas1, R.string.rutinas2, R.string.rutinas3, R.string.rutinas4,
                    R.string.rutinas5, R.string.rutinas6, R.string.rutinas7, R.string.rutinas8,
                    R.string.rutinas9, R.string.rutinas10, R.string.rutinas11, R.string.rutinas12,
                    R.string.rutinas13, R.string.rutinas14},
                new Class<?>[]{Clase12ActivityEntreno1.class, Clase12ActivityEntreno2.class,
                    Clase12ActivityEntreno3.class, Clase12ActivityEntreno4.class,
                    Clase12ActivityEntreno5.class, Clase12ActivityEntreno6.class,
                    Clase12ActivityEntreno7.class, Clase12ActivityEntreno8.class,
                    Clase12ActivityEntreno9.class, Clase12ActivityEntreno10.class,
                    Clase12ActivityEntreno11.class, Clase12ActivityEntreno12.class,
                    Clase12ActivityEntreno13.class, Clase12ActivityEntreno14.class});
    }
}
