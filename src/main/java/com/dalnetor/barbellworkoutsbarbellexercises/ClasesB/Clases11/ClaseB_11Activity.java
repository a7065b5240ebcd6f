/*
 * Data for the Clases11 group: it hands ClaseBActivity one drawable, five day strings and five
 * activity classes. It holds no logic of its own.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11;

import com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases.ClaseBActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_1.Clase11ActivityEntreno1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_2.Clase11ActivityEntreno2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_3.Clase11ActivityEntreno3;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4.Clase11ActivityEntreno4;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5.Clase11ActivityEntreno5;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class ClaseB_11Activity extends ClaseBActivity {

    /**
     * Both arrays list their entries in the same order, with dia1 beside Clase11ActivityEntreno1
     * at index 0 through dia9 beside Clase11ActivityEntreno5 at index 4. Only odd day numbers
     * appear. Clase11ActivityEntreno1 passes ClaseB_11Activity back as its last argument.
     */
    public ClaseB_11Activity() {
        super(R.drawable.clases_b_11,
                new int[]{R.string.dia1, R.string.dia3, R.string.dia5, R.string.dia7, R.string.dia9},
                new Class<?>[]{Clase11ActivityEntreno1.class, Clase11ActivityEntreno2.class,
                    Clase11ActivityEntreno3.class, Clase11ActivityEntreno4.class,
                    Clase11ActivityEntreno5.class});
    }
}
