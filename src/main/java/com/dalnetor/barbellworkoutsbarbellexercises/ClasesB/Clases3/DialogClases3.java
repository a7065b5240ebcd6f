/*
 * Shows a title-less, cancelable dialog with a transparent window background over the
 * cuadro_dialogo_tipo_rutina layout, then wires its four views. The close icon dismisses the
 * dialog, and each of the three level rows starts the level activity for this routine (nivel 1, 2
 * or 3) through the same context. All the work happens in the constructor, which ends by showing
 * the dialog, so creating an instance is the whole call and callers need not keep the reference.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_1.Clase3ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_2.Clase3ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_3.Clase3ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class DialogClases3 {

    /**
     * context is captured by every listener below and starts the activities directly, with no
     * new-task flag on the intents, so an Activity context is the expected input.
     */
    public DialogClases3(Context context) {
        final Dialog dialog = new Dialog(context);
        // The no-title feature has to be requested before setContentView, or the platform throws
        // when content is already set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.cuadro_dialogo_tipo_rutina);
        ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
        LinearLayout levelFacil = dialog.findViewById(R.id.levelFacil);
        LinearLayout levelMedio = dialog.findViewById(R.id.levelMedio);
        LinearLayout levelDificil = dialog.findViewById(R.id.levelDificil);

        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Each level row only starts its activity; the three listeners differ only in the target
        // class.
        levelFacil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Clase3ActivityNivel_1.class);
                context.startActivity(intent);
            }
        });

        levelMedio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Clase3ActivityNivel_2.class);
                context.startActivity(intent);
            }
        });

        levelDificil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Clase3ActivityNivel_3.class);
                context.startActivity(intent);
            }
        });

        dialog.show();
    }
}
