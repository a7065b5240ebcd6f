/*
 * Builds and shows a cancellable, borderless dialog that lists two muscle-group labels and eight
 * exercise rows, each with a title, an animated GIF read from the app assets and a seconds label.
 * All the work happens in the constructor: it inflates the layout, wires the close icon, fills the
 * texts, loads each GIF and then shows the dialog, so creating the object is enough and callers do
 * not keep the reference. Row N pairs the views textNN, gifNN and secsNN, and the string resource
 * and asset file in a row share the same base name.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_8;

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
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Suppresses the possible-null warnings on getWindow and findViewById; every lookup below is used
 * without a null check, so a view id missing from the layout ends in a NullPointerException.
 */
@SuppressWarnings("ConstantConditions")
public class DialogInfoClase13Entreno8 {

    /**
     * Accepts any Context that can host a dialog, such as the activity that opens it; the dialog
     * is already on screen when the constructor returns.
     */
    public DialogInfoClase13Entreno8(Context context) {
        final Dialog dialog = new Dialog(context);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // feature requests once content is added, so this order must stay.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // A transparent window background leaves only the layout's own shapes visible instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This layout must contain every id looked up below: two muscle labels, plus text, gif and
        // secs slots for eight rows.
        dialog.setContentView(R.layout.cuadro_dialogo_tipo_rutina_weider_dos_musculos);

        // The close icon dismisses the dialog; setCancelable(true) above also lets the back key
        // close it.
        ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ((TextView) dialog.findViewById(R.id.musculo_1)).setText(R.string.musculo_3);
        ((TextView) dialog.findViewById(R.id.musculo_2)).setText(R.string.musculo_4);
        ((TextView) dialog.findViewById(R.id.text01)).setText(R.string.barra_m3_1);
        ((TextView) dialog.findViewById(R.id.text02)).setText(R.string.barra_m3_15);
        ((TextView) dialog.findViewById(R.id.text03)).setText(R.string.barra_m3_5);
        ((TextView) dialog.findViewById(R.id.text04)).setText(R.string.barra_m3_8);
        ((TextView) dialog.findViewById(R.id.text05)).setText(R.string.barra_m3_21);
        ((TextView) dialog.findViewById(R.id.text06)).setText(R.string.barra_m3_19);
        ((TextView) dialog.findViewById(R.id.text07)).setText(R.string.barra_m3_11);
        ((TextView) dialog.findViewById(R.id.text08)).setText(R.string.barra_m3_6);

        // Each GIF is read whole into a byte array and handed to the view; its own try block means
        // a missing or unreadable asset leaves only that view empty while the other rows still
        // load.
        GifImageView gifView = (GifImageView) dialog.findViewById(R.id.gif01);
        try {
            InputStream inputStream = context.getAssets().open("barra_m3_1.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifView.setBytes(bytes);
            gifView.startAnimation();
        } catch (IOException ex) {
            // Failed to load the gif
        }

        GifImageView gifView2 = (GifImageView) dialog.findViewById(R.id.gif02);
        try {
            InputStream inputStream = context.getAssets().open("barra_m3_15.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifView2.setBytes(bytes);
            gifView2.startAnimation();
        } catch (IOException ex) {
            // Failed to load the gif
        }

        GifImageView gifView3 = (GifImageView) dialog.findViewById(R.id.gif03);
        try {
            InputStream inputStream = context.getAssets().open("barra_m3_5.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifView3.setBytes(bytes);
            gifView3.startAnimation();
        } catch (IOException ex) {
            // Failed to load the gif
        }

        GifImageView gifView4 = (GifImageView) dialog.findViewById(R.id.gif04);
        try {
            InputStream inputStream = context.getAssets().open("barra_m3_8.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifView4.setBytes(bytes);
            gifView4.startAnimation();
        } catch (IOException ex) {
            // Failed to load the gif
        }

        GifImageView gifView5 = (GifImageView) dialog.findViewById(R.id.gif05);
        try {
            InputStream inputStream = context.getAssets().open("barra_m3_21.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifView5.setBytes(bytes);
            gifView5.startAnimation();
        } catch (IOException ex) {
            // Failed to load the gif
        }

        GifImageView gifView6 = (GifImageView) dialog.findViewById(R.id.gif06);
        try {
            InputStream inputStream = context.getAssets().open("barra_m3_19.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifView6.setBytes(bytes);
            gifView6.startAnimation();
        } catch (IOException ex) {
            // Failed to load the gif
        }

        GifImageView gifView7 = (GifImageView) dialog.findViewById(R.id.gif07);
        try {
            InputStream inputStream = context.getAssets().open("barra_m3_11.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifView7.setBytes(bytes);
            gifView7.startAnimation();
        } catch (IOException ex) {
            // Failed to load the gif
        }

        GifImageView gifView8 = (GifImageView) dialog.findViewById(R.id.gif08);
        try {
            InputStream inputStream = context.getAssets().open("barra_m3_6.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifView8.setBytes(bytes);
            gifView8.startAnimation();
        } catch (IOException ex) {
            // Failed to load the gif
        }

        // The values are Strings so setText takes them as text; an int would be read as a resource
        // id instead. Every row shows 35.
        String s01 = "35";
        String s02 = "35";
        String s03 = "35";
        String s04 = "35";
        String s05 = "35";
        String s06 = "35";
        String s07 = "35";
        String s08 = "35";

        ((TextView) dialog.findViewById(R.id.secs01)).setText(s01);
        ((TextView) dialog.findViewById(R.id.secs02)).setText(s02);
        ((TextView) dialog.findViewById(R.id.secs03)).setText(s03);
        ((TextView) dialog.findViewById(R.id.secs04)).setText(s04);
        ((TextView) dialog.findViewById(R.id.secs05)).setText(s05);
        ((TextView) dialog.findViewById(R.id.secs06)).setText(s06);
        ((TextView) dialog.findViewById(R.id.secs07)).setText(s07);
        ((TextView) dialog.findViewById(R.id.secs08)).setText(s08);


        // Shown last so that all texts and animations are already set when the dialog appears.
        dialog.show();

    }
}
