/*
 * Shows a read-only popup listing the same four exercises as the workout screen, each with its
 * name, an animated GIF from the assets and a fixed 35-second label. All the work happens in the
 * constructor: it builds the dialog, fills each card and shows it, so a caller only constructs an
 * instance and does not need to keep it. The dialog has no title, a transparent window background,
 * and closes with its close button or when it is cancelled.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_4;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.felipecsl.gifimageview.library.GifImageView;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class DialogInfoClases11Entreno4 {

    /**
     * The context is used both to create the Dialog and to open assets, so it has to be one that a
     * dialog can be shown from, such as an activity.
     */
    public DialogInfoClases11Entreno4(final Context context) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Because the dialog is cancelable, the back key also dismisses it, in addition to the
        // close button.
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.cuadro_dialogo_tipo_rutina_weider);

        ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        // **************************************** CARDVIEW 1 *****************************************************
        TextView text01 = (TextView) dialog.findViewById(R.id.text01);
        text01.setText(R.string.barra_m9_1);

        GifImageView gif01 = (GifImageView) dialog.findViewById(R.id.gif01);
        try {
            // The GIF is read through the passed context's assets, since this class has no assets
            // of its own. If reading fails, the card keeps its text but shows no animation.
            InputStream inputStream = context.getAssets().open("barra_m9_1.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gif01.setBytes(bytes);
            gif01.startAnimation();
        } catch (IOException ex) {
            // gif stays empty if the asset can't be read
        }

        // **************************************** CARDVIEW 2 *****************************************************
        TextView text02 =  (TextView) dialog.findViewById(R.id.text02);
        text02.setText(R.string.barra_m9_4);

        GifImageView gif02 = (GifImageView) dialog.findViewById(R.id.gif02);
        try {
            InputStream inputStream = context.getAssets().open("barra_m9_4.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gif02.setBytes(bytes);
            gif02.startAnimation();
        } catch (IOException ex) {
            // gif stays empty if the asset can't be read
        }

        // **************************************** CARDVIEW 3 *****************************************************
        TextView text03 = (TextView) dialog.findViewById(R.id.text03);
        text03.setText(R.string.barra_m8_1);

        GifImageView gif03 = (GifImageView) dialog.findViewById(R.id.gif03);
        try {
            InputStream inputStream = context.getAssets().open("barra_m8_1.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gif03.setBytes(bytes);
            gif03.startAnimation();
        } catch (IOException ex) {
            // gif stays empty if the asset can't be read
        }

        // **************************************** CARDVIEW 4 *****************************************************
        TextView text04 = (TextView) dialog.findViewById(R.id.text04);
        text04.setText(R.string.barra_m8_9);

        GifImageView gif04 = (GifImageView) dialog.findViewById(R.id.gif04);
        try {
            InputStream inputStream = context.getAssets().open("barra_m8_9.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gif04.setBytes(bytes);
            gif04.startAnimation();
        } catch (IOException ex) {
            // gif stays empty if the asset can't be read
        }
        // *********************************************************************************************************

        TextView secs01 = (TextView) dialog.findViewById(R.id.secs01);
        // These labels are fixed text only; this dialog runs no timer.
        secs01.setText("35");
        TextView secs02 = (TextView) dialog.findViewById(R.id.secs02);
        secs02.setText("35");
        TextView secs03 = (TextView) dialog.findViewById(R.id.secs03);
        secs03.setText("35");
        TextView secs04 = (TextView) dialog.findViewById(R.id.secs04);
        secs04.setText("35");

        // The dialog is shown only after every card is filled, so it never appears half-populated.
        dialog.show();
    }// END CONSTRUCTOR

}// END CLASE
