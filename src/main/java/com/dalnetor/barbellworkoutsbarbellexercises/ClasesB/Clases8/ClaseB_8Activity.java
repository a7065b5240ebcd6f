/*
 * Describes class group 8 to ClaseBActivity with a drawable, an array of string labels and an
 * array of workout activity classes, Entreno1 to Entreno7. The class has no behaviour of its own;
 * the constructor only supplies this data, and the base class decides how it is used.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.ClaseBActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_1.Clase8ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_2.Clase8ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_3.Clase8ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_4.Clase8ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_5.Clase8ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6.Clase8ActivityEntreno6;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_7.Clase8ActivityEntreno7;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class ClaseB_8Activity extends ClaseBActivity {

    public ClaseB_8Activity() {
        // Both arrays hold seven entries in the same order, so the nth label sits beside the nth
        // class. The labels jump from dia5 to dia7 and dia9 while the classes run Entreno5,
        // Entreno6 and Entreno7, so adding or moving a workout means editing both arrays at the
        // same position.
        super(R.drawable.clases_b_08,
                new int[]{R.string.dia1, R.string.dia2, R.string.dia3, R.string.dia4, R.string.dia5, R.string.dia7,
                    R.string.dia9},
                new Class<?>[]{Clase8ActivityEntreno1.class, Clase8ActivityEntreno2.class, Clase8ActivityEntreno3.class,
                    Clase8ActivityEntreno4.class, Clase8ActivityEntreno5.class, Clase8ActivityEntreno6.class,
                    Clase8ActivityEntreno7.class});
    }
}
