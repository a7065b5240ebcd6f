/*
 * Builds and shows a dialog without a title, entirely from its constructor, listing nine
 * exercises. Each row pairs a string resource with the GIF asset of the same base name and puts a
 * fixed "35" in its secs view. Nothing is kept in fields, so creating the object is the whole API.
 * Pause_10 creates one from its info button and then discards the reference. The dialog closes
 * through its close image, and the back key also closes it because it is cancelable.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_3;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.felipecsl.gifimageview.library.GifImageView;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class DialogInfoGiantSet {
    /**
     * Needs a Context that can host a dialog; Pause_10 passes its own Activity. All work,
     * including dialog.show() at the end, happens inside this constructor.
     */
    public DialogInfoGiantSet(Context context) {

        // Declared final so the anonymous close listener below can capture it.
        final Dialog dialog = new Dialog(context);
        // Must come before setContentView, because the platform rejects window feature requests
        // made after the content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        // Replaces the default window frame with a transparent one, so only the layout's own
        // background is drawn around the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Every findViewById below looks in this layout, so it must define buttonCerrar, text01 to
        // text09, gif01 to gif09 and secs01 to secs09. An id that is not found gives null, and the
        // following call on it throws.
        dialog.setContentView(R.layout.cuadro_dialogo_tipo_rutina_giantset);

        ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);

        // Only dismisses the dialog. Any state the caller changed before opening it, such as
        // Pause_10's isPaused, is left as it is.
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        }
        );

        // By resource suffix the rows run 1, 7, 3, 8, 4, 10, 6, 9, 5. Each gifNN below loads the
        // asset with the same suffix as textNN, so reordering one list means reordering the other.
        TextView text01 = (TextView)dialog.findViewById(R.id.text01);
        text01.setText(R.string.barra_m6_1);

        TextView text02 = (TextView)dialog.findViewById(R.id.text02);
        text02.setText(R.string.barra_m6_7);

        TextView text03 = (TextView)dialog.findViewById(R.id.text03);
        text03.setText(R.string.barra_m6_3);

        TextView text04 = (TextView)dialog.findViewById(R.id.text04);
        text04.setText(R.string.barra_m6_8);

        TextView text05 = (TextView)dialog.findViewById(R.id.text05);
        text05.setText(R.string.barra_m6_4);

        TextView text06 = (TextView)dialog.findViewById(R.id.text06);
        text06.setText(R.string.barra_m6_10);

        TextView text07 = (TextView)dialog.findViewById(R.id.text07);
        text07.setText(R.string.barra_m6_6);

        TextView text08 = (TextView)dialog.findViewById(R.id.text08);
        text08.setText(R.string.barra_m6_9);

        TextView text09 = (TextView)dialog.findViewById(R.id.text09);
        text09.setText(R.string.barra_m6_5);

        // Each GIF is read whole into memory through IOUtils.toByteArray and handed to the view as
        // bytes. startAnimation follows at once, so the GIF is already playing when the dialog
        // appears.
        GifImageView gifImageView01 = (GifImageView)dialog.findViewById(R.id.gif01);
        // Each load sits in its own try, so an IOException on one asset leaves only that row
        // without animation while the remaining rows still load.
        try {
            byte[] bytes01 = IOUtils.toByteArray(context.getAssets().open("barra_m6_1.gif"));
            gifImageView01.setBytes(bytes01);
            gifImageView01.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gifImageView02 = (GifImageView)dialog.findViewById(R.id.gif02);
        try {
            byte[] bytes02 = IOUtils.toByteArray(context.getAssets().open("barra_m6_7.gif"));
            gifImageView02.setBytes(bytes02);
            gifImageView02.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gifImageView03 = (GifImageView)dialog.findViewById(R.id.gif03);
        try {
            byte[] bytes03 = IOUtils.toByteArray(context.getAssets().open("barra_m6_3.gif"));
            gifImageView03.setBytes(bytes03);
            gifImageView03.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gifImageView04 = (GifImageView)dialog.findViewById(R.id.gif04);
        try {
            byte[] bytes04 = IOUtils.toByteArray(context.getAssets().open("barra_m6_8.gif"));
            gifImageView04.setBytes(bytes04);
            gifImageView04.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gifImageView05 = (GifImageView)dialog.findViewById(R.id.gif05);
        try {
            byte[] bytes05 = IOUtils.toByteArray(context.getAssets().open("barra_m6_4.gif"));
            gifImageView05.setBytes(bytes05);
            gifImageView05.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gifImageView06 = (GifImageView)dialog.findViewById(R.id.gif06);
        try {
            byte[] bytes06 = IOUtils.toByteArray(context.getAssets().open("barra_m6_10.gif"));
            gifImageView06.setBytes(bytes06);
            gifImageView06.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gifImageView07 = (GifImageView)dialog.findViewById(R.id.gif07);
        try {
            byte[] bytes07 = IOUtils.toByteArray(context.getAssets().open("barra_m6_6.gif"));
            gifImageView07.setBytes(bytes07);
            gifImageView07.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gifImageView08 = (GifImageView)dialog.findViewById(R.id.gif08);
        try {
            byte[] bytes08 = IOUtils.toByteArray(context.getAssets().open("barra_m6_9.gif"));
            gifImageView08.setBytes(bytes08);
            gifImageView08.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gifImageView09 = (GifImageView)dialog.findViewById(R.id.gif09);
        try {
            byte[] bytes09 = IOUtils.toByteArray(context.getAssets().open("barra_m6_5.gif"));
            gifImageView09.setBytes(bytes09);
            gifImageView09.startAnimation();
        } catch (IOException ex) {
        }

        // All nine rows get the same literal "35", set as plain text rather than from a string
        // resource.
        TextView secs01 = (TextView)dialog.findViewById(R.id.secs01);
        secs01.setText("35");

        TextView secs02 = (TextView)dialog.findViewById(R.id.secs02);
        secs02.setText("35");

        TextView secs03 = (TextView)dialog.findViewById(R.id.secs03);
        secs03.setText("35");

        TextView secs04 = (TextView)dialog.findViewById(R.id.secs04);
        secs04.setText("35");

        TextView secs05 = (TextView)dialog.findViewById(R.id.secs05);
        secs05.setText("35");

        TextView secs06 = (TextView)dialog.findViewById(R.id.secs06);
        secs06.setText("35");

        TextView secs07 = (TextView)dialog.findViewById(R.id.secs07);
        secs07.setText("35");

        TextView secs08 = (TextView)dialog.findViewById(R.id.secs08);
        secs08.setText("35");

        TextView secs09 = (TextView)dialog.findViewById(R.id.secs09);
        secs09.setText("35");

        // Called last, after every row is filled, so the dialog appears complete.
        dialog.show();
    }
}
