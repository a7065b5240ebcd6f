/*
 * Builds and immediately shows a titleless, cancelable dialog with three level rows, each of which
 * starts its own level activity through the caller's context. The close icon dismisses the dialog.
 * There are no fields or methods, so constructing the object is the whole API, and starting a
 * level does not dismiss the dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_1.Clase6ActivityNivel_1;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_2.Clase6ActivityNivel_2;
import com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3.Clase6ActivityNivel_3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

public class DialogClases6 {


    public DialogClases6(final Context context) {

        final Dialog dialog = new Dialog(context);
        // Window features must be requested before setContentView adds content, so this call has
        // to stay ahead of it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.cuadro_dialogo_tipo_rutina);

        ImageView buttonClose = dialog.findViewById(R.id.buttonCerrar);
        LinearLayout btn01 = dialog.findViewById(R.id.levelFacil);
        LinearLayout btn02 = dialog.findViewById(R.id.levelMedio);
        LinearLayout btn03 = dialog.findViewById(R.id.levelDificil);




        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        // Each level row only launches its activity with an explicit intent and leaves the dialog
        // open.
        btn01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent b = new Intent(context, Clase6ActivityNivel_1.class);
                context.startActivity(b);
            }
        });
        btn02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent c = new Intent(context, Clase6ActivityNivel_2.class);
                context.startActivity(c);
            }
        });
        btn03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent d = new Intent(context, Clase6ActivityNivel_3.class);
                context.startActivity(d);
            }
        });


        dialog.show();


    }


}
