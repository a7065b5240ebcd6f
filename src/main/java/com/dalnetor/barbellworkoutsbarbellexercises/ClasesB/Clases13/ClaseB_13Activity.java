/*
 * Configures the top-level list for the Clases13 group by handing ClaseBActivity the clases_b_13
 * drawable and two parallel arrays: nineteen routine title strings and nineteen routine classes.
 * Position i of the first array pairs with position i of the second, so rutinas1 goes with
 * Clase13ActivityEntreno1 and rutinas19 with Clase13ActivityEntreno19. Each routine class points
 * back here; Clase13ActivityEntreno1, for instance, passes ClaseB_13Activity.class and reuses the
 * clases_b_13 drawable and the rutinas1 string from index 0.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.ClaseBActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_1.Clase13ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_10.Clase13ActivityEntreno10;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11.Clase13ActivityEntreno11;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_12.Clase13ActivityEntreno12;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_13.Clase13ActivityEntreno13;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14.Clase13ActivityEntreno14;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_15.Clase13ActivityEntreno15;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_16.Clase13ActivityEntreno16;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_17.Clase13ActivityEntreno17;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18.Clase13ActivityEntreno18;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_19.Clase13ActivityEntreno19;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_2.Clase13ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3.Clase13ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4.Clase13ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_5.Clase13ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6.Clase13ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_7.Clase13ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8.Clase13ActivityEntreno8;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9.Clase13ActivityEntreno9;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * Adds no fields or methods beyond its constructor, so all it contributes is the data passed to
 * ClaseBActivity.
 */
public class ClaseB_13Activity extends ClaseBActivity {

    public ClaseB_13Activity() {
        // Both arrays are written in numeric order, not in the order of the imports above, which
        // sort Entreno_10 before Entreno_2. For example, index 9 holds rutinas10 and
        // Clase13ActivityEntreno10. To add a routine, append a string and a class at the same
        // index in both arrays; this keeps the two lengths equal, now 19 each, and the pairs
        // aligned.
        super(R.drawable.clases_b_13,
                new int[]{R.string.rutinas1, R.string.rutinas2, R.string.rutinas3, R.string.rutinas4,
                    R.string.rutinas5, R.string.rutinas6, R.string.rutinas7, R.string.rutinas8,
                    R.string.rutinas9, R.string.rutinas10, R.string.rutinas11, R.string.rutinas12,
                    R.string.rutinas13, R.string.rutinas14, R.string.rutinas15, R.string.rutinas16,
                    R.string.rutinas17, R.string.rutinas18, R.string.rutinas19},
                new Class<?>[]{Clase13ActivityEntreno1.class, Clase13ActivityEntreno2.class,
                    Clase13ActivityEntreno3.class, Clase13ActivityEntreno4.class,
                    Clase13ActivityEntreno5.class, Clase13ActivityEntreno6.class,
                    Clase13ActivityEntreno7.class, Clase13ActivityEntreno8.class,
                    Clase13ActivityEntreno9.class, Clase13ActivityEntreno10.class,
                    Clase13ActivityEntreno11.class, Clase13ActivityEntreno12.class,
                    Clase13ActivityEntreno13.class, Clase13ActivityEntreno14.class,
                    Clase13ActivityEntreno15.class, Clase13ActivityEntreno16.class,
                    Clase13ActivityEntreno17.class, Clase13ActivityEntreno18.class,
                    Clase13ActivityEntreno19.class});
    }
}
