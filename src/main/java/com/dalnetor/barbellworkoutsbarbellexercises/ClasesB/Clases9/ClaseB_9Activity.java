/*
 * Builds a ClaseBActivity for the Clases9 group from one drawable and two matching arrays:
 * fourteen string resources, rutinas1 to rutinas14, and fourteen classes, Clase9ActivityEntreno1
 * to Clase9ActivityEntreno14. The constructor is the only member, so every behaviour is inherited
 * from ClaseBActivity.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.ClaseBActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1.Clase9ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_10.Clase9ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11.Clase9ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12.Clase9ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_13.Clase9ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_14.Clase9ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_2.Clase9ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_3.Clase9ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_4.Clase9ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_5.Clase9ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6.Clase9ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_7.Clase9ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_8.Clase9ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9.Clase9ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Both arrays hold fourteen entries. The imports are sorted as text (Entreno_1, Entreno_10 …
 * Entreno_14, Entreno_2), but the arrays run from 1 to 14. When adding an entry, copy the array
 * order, not the import order, and add to both arrays together; inserting into one alone puts
 * every later position out of step with the other.
 */
public class ClaseB_9Activity extends ClaseBActivity {

    public ClaseB_9Activity() {
        // R.drawable.clases_b_09 is the same drawable the Clases9 Entreno_1 pause and workout
        // screens pass. The arrays are written in the same numeric order, so position k pairs
        // rutinas(k+1) with Clase9ActivityEntreno(k+1). For example, index 9 holds rutinas10 and
        // Clase9ActivityEntreno10.
        super(R.drawable.clases_b_09,
                new int[]{R.string.rutinas1, R.string.rutinas2, R.string.rutinas3, R.string.rutinas4,
                    R.string.rutinas5, R.string.rutinas6, R.string.rutinas7, R.string.rutinas8,
                    R.string.rutinas9, R.string.rutinas10, R.string.rutinas11, R.string.rutinas12,
                    R.string.rutinas13, R.string.rutinas14},
                new Class<?>[]{Clase9ActivityEntreno1.class, Clase9ActivityEntreno2.class, Clase9ActivityEntreno3.class,
                    Clase9ActivityEntreno4.class, Clase9ActivityEntreno5.class, Clase9ActivityEntreno6.class,
                    Clase9ActivityEntreno7.class, Clase9ActivityEntreno8.class, Clase9ActivityEntreno9.class,
                    Clase9ActivityEntreno10.class, Clase9ActivityEntreno11.class,
                    Clase9ActivityEntreno12.class, Clase9ActivityEntreno13.class,
                    Clase9ActivityEntreno14.class});
    }
}
