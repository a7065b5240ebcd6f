/*
 * Shows a level chooser dialog as soon as it is constructed, with the three activity classes it is
 * given behind the easy, medium and hard rows. Each row starts its activity from the given context
 * and leaves the dialog showing. Only the close button or back dismisses the dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * A class's level chooser, as ClasesB.Clases3.DialogClases3 does it: the class hands over only its
 * three level screens. Building it shows the dialog; picking a level opens that level's screen and
 * leaves the chooser open.
 */
public class DialogClases {

    /**
     * The context both hosts the dialog and starts the chosen activity. The three classes are
     * captured by the row listeners.
     */
    protected DialogClases(final Context context, final Class<?> facil, final Class<?> medio,
                           final Class<?> dificil) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // A transparent window background, so only the layout's own shape shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The layout must contain buttonCerrar, levelFacil, levelMedio and levelDificil, because
        // each is used without a null check.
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

        levelFacil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, facil));
            }
        });

        levelMedio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, medio));
            }
        });

        levelDificil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, dificil));
            }
        });

        // Shown last, once every listener has been set.
        dialog.show();
    }
}
