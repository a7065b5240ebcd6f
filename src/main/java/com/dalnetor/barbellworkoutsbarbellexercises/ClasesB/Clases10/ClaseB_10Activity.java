/*
 * Configures a ClaseBActivity with one drawable and two parallel arrays: nineteen routine title
 * string ids and nineteen activity classes. The arrays line up by index, so the title at a
 * position belongs to the class at the same position; for example, index 4 holds R.string.rutinas5
 * and Clase10ActivityEntreno5.class. Each Entreno class lives in its own numbered package and is
 * imported individually, so a new routine also needs its own import.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.ClaseBActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_1.Clase10ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_2.Clase10ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3.Clase10ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4.Clase10ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5.Clase10ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_6.Clase10ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_7.Clase10ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_8.Clase10ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_9.Clase10ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_10.Clase10ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_11.Clase10ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12.Clase10ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_13.Clase10ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_14.Clase10ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_15.Clase10ActivityEntreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_16.Clase10ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_17.Clase10ActivityEntreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18.Clase10ActivityEntreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_19.Clase10ActivityEntreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Extends ClaseBActivity and adds no members, so any behaviour comes from the base class acting on
 * the constructor arguments.
 */
public class ClaseB_10Activity extends ClaseBActivity {

    /**
     * Activities instantiated by the platform need a no-argument constructor, and this one fixes
     * every value passed up.
     */
    public ClaseB_10Activity() {
        // Adding, removing or reordering a routine means changing both arrays at the same
        // position. A title added without its class would shift every later pairing, leaving
        // rutinas19 no longer aligned with Clase10ActivityEntreno19. R.drawable.clases_b_10 is
        // also the image that Clase10ActivityEntreno1 passes.
        super(R.drawable.clases_b_10,
                new int[]{R.string.rutinas1, R.string.rutinas2, R.string.rutinas3, R.string.rutinas4,
                    R.string.rutinas5, R.string.rutinas6, R.string.rutinas7, R.string.rutinas8,
                    R.string.rutinas9, R.string.rutinas10, R.string.rutinas11, R.string.rutinas12,
                    R.string.rutinas13, R.string.rutinas14, R.string.rutinas15, R.string.rutinas16,
                    R.string.rutinas17, R.string.rutinas18, R.string.rutinas19},
                new Class<?>[]{Clase10ActivityEntreno1.class, Clase10ActivityEntreno2.class,
                    Clase10ActivityEntreno3.class, Clase10ActivityEntreno4.class,
                    Clase10ActivityEntreno5.class, Clase10ActivityEntreno6.class,
                    Clase10ActivityEntreno7.class, Clase10ActivityEntreno8.class,
                    Clase10ActivityEntreno9.class, Clase10ActivityEntreno10.class,
                    Clase10ActivityEntreno11.class, Clase10ActivityEntreno12.class,
                    Clase10ActivityEntreno13.class, Clase10ActivityEntreno14.class,
                    Clase10ActivityEntreno15.class, Clase10ActivityEntreno16.class,
                    Clase10ActivityEntreno17.class, Clase10ActivityEntreno18.class,
                    Clase10ActivityEntreno19.class});
    }
}
