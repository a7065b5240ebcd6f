/*
 * Builds and shows a modal dialog listing nine exercises. Each row gets a name from a string
 * resource, an animated GIF read from the app's assets, and a fixed seconds label. The constructor
 * does all the work: it inflates the layout, fills every row, and shows the dialog. Callers only
 * need to construct the object. No reference to the dialog is kept, so the close image or the back
 * key are the only ways to dismiss it.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases5.nivel_3;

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

public class DialogInfoGiantSet {

    public DialogInfoGiantSet(final Context context){
        final Dialog dialog = new Dialog(context);
        // requestWindowFeature must run before setContentView, because Android rejects window
        // feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // Replaces the window's default background with a transparent one, so only what the layout
        // itself draws is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.cuadro_dialogo_tipo_rutina_giantset);

        // The ids belong to the dialog's layout, so they are looked up on the dialog, and only
        // after setContentView; before that findViewById would return null.
        ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Row N pairs textNN with gifNN under the same base name, for example text05 with
        // barra_m8_4 and barra_m8_4.gif. Changing an exercise means changing both the string and
        // the asset file name. Rows 4 and 7 both show barra_m8_16.
        TextView text01 = (TextView) dialog.findViewById(R.id.text01);
        text01.setText(R.string.barra_m8_1);
        TextView text02 = (TextView) dialog.findViewById(R.id.text02);
        text02.setText(R.string.barra_m8_7);
        TextView text03 = (TextView) dialog.findViewById(R.id.text03);
        text03.setText(R.string.barra_m8_13);
        TextView text04 = (TextView) dialog.findViewById(R.id.text04);
        text04.setText(R.string.barra_m8_16);
        TextView text05 = (TextView) dialog.findViewById(R.id.text05);
        text05.setText(R.string.barra_m8_4);
        TextView text06 = (TextView) dialog.findViewById(R.id.text06);
        text06.setText(R.string.barra_m8_10);
        TextView text07 = (TextView) dialog.findViewById(R.id.text07);
        text07.setText(R.string.barra_m8_16);
        TextView text08 = (TextView) dialog.findViewById(R.id.text08);
        text08.setText(R.string.barra_m8_8);
        TextView text09 = (TextView) dialog.findViewById(R.id.text09);
        text09.setText(R.string.barra_m8_5);



        // Each block reads the whole asset into a byte array and starts the animation. A missing
        // or unreadable file throws IOException, which is swallowed. That row's GifImageView stays
        // empty while the later rows still load.
        GifImageView gif01 = (GifImageView) dialog.findViewById(R.id.gif01);
        try {
            InputStream inputStream = context.getAssets().open("barra_m8_1.gif");
            byte[] bytes;
            bytes = IOUtils.toByteArray(inputStream);
            gif01.setBytes(bytes);
            gif01.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gif02 = (GifImageView) dialog.findViewById(R.id.gif02);
        try {
            InputStream inputStream = context.getAssets().open("barra_m8_7.gif");
            byte[] bytes;
            bytes = IOUtils.toByteArray(inputStream);
            gif02.setBytes(bytes);
            gif02.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gif03= (GifImageView) dialog.findViewById(R.id.gif03);
        try {
            InputStream inputStream = context.getAssets().open("barra_m8_13.gif");
            byte[] bytes;
            bytes = IOUtils.toByteArray(inputStream);
            gif03.setBytes(bytes);
            gif03.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gif04 = (GifImageView) dialog.findViewById(R.id.gif04);
        try {
            InputStream inputStream = context.getAssets().open("barra_m8_16.gif");
            byte[] bytes;
            bytes = IOUtils.toByteArray(inputStream);
            gif04.setBytes(bytes);
            gif04.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gif05 = (GifImageView) dialog.findViewById(R.id.gif05);
        try {
            InputStream inputStream = context.getAssets().open("barra_m8_4.gif");
            byte[] bytes;
            bytes = IOUtils.toByteArray(inputStream);
            gif05.setBytes(bytes);
            gif05.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gif06 = (GifImageView) dialog.findViewById(R.id.gif06);
        try {
            InputStream inputStream = context.getAssets().open("barra_m8_10.gif");
            byte[] bytes;
            bytes = IOUtils.toByteArray(inputStream);
            gif06.setBytes(bytes);
            gif06.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gif07 = (GifImageView) dialog.findViewById(R.id.gif07);
        try {
            InputStream inputStream = context.getAssets().open("barra_m8_16.gif");
            byte[] bytes;
            bytes = IOUtils.toByteArray(inputStream);
            gif07.setBytes(bytes);
            gif07.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gif08 = (GifImageView) dialog.findViewById(R.id.gif08);
        try {
            InputStream inputStream = context.getAssets().open("barra_m8_8.gif");
            byte[] bytes;
            bytes = IOUtils.toByteArray(inputStream);
            gif08.setBytes(bytes);
            gif08.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gif09 = (GifImageView) dialog.findViewById(R.id.gif09);
        try {
            InputStream inputStream = context.getAssets().open("barra_m8_5.gif");
            byte[] bytes;
            bytes = IOUtils.toByteArray(inputStream);
            gif09.setBytes(bytes);
            gif09.startAnimation();
        } catch (IOException ignored) {
        }


        // Every row gets the same literal value "35", set as plain text rather than from a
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
        // show() comes last, so the dialog appears with every row already filled.
        dialog.show();
    }
}
