/*
 * Builds and immediately shows a borderless dialog that summarises one workout: two muscle
 * headings, then eight rows, each with an exercise name, its looping GIF and a seconds figure. The
 * constructor does all the work and keeps no reference to the dialog, so callers just write new
 * DialogInfoClase12Entreno8(context) and discard the object. Each row ties a TextView, a
 * GifImageView and a seconds label together by the same two-digit suffix. The string resource and
 * the asset file for a row share one base name, so changing an exercise means editing all three in
 * step.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_8;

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

public class DialogInfoClase12Entreno8 {

    public DialogInfoClase12Entreno8(final Context context) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Cancelable means the back key also dismisses the dialog, not only the close icon wired
        // below.
        dialog.setCancelable(true);
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.cuadro_dialogo_tipo_rutina_weider_dos_musculos);

        ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);

        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The first heading is muscle 7 and rows 01–04 use barra_m7 entries; the second heading is
        // muscle 6 and rows 05–08 use barra_m6 entries, so the heading order must match the row
        // blocks.
        TextView musculo1 = (TextView) dialog.findViewById(R.id.musculo_1);
        musculo1.setText(R.string.musculo_7);

        TextView musculo2 = (TextView) dialog.findViewById(R.id.musculo_2);
        musculo2.setText(R.string.musculo_6);


        TextView text01 = (TextView) dialog.findViewById(R.id.text01);
        text01.setText(R.string.barra_m7_1);

        TextView text02 = (TextView) dialog.findViewById(R.id.text02);
        text02.setText(R.string.barra_m7_22);

        TextView text03 = (TextView) dialog.findViewById(R.id.text03);
        // Rows 03 and 04 (barra_m7_12 and barra_m7_17) are the exercises that Pause_10 names as
        // the previous and the upcoming one.
        text03.setText(R.string.barra_m7_12);

        TextView text04 = (TextView) dialog.findViewById(R.id.text04);
        text04.setText(R.string.barra_m7_17);

        TextView text05 = (TextView) dialog.findViewById(R.id.text05);
        text05.setText(R.string.barra_m6_1);

        TextView text06 = (TextView) dialog.findViewById(R.id.text06);
        text06.setText(R.string.barra_m6_7);

        TextView text07 = (TextView) dialog.findViewById(R.id.text07);
        text07.setText(R.string.barra_m6_9);

        TextView text08 = (TextView) dialog.findViewById(R.id.text08);
        text08.setText(R.string.barra_m6_10);


        // Each GIF is read fully into memory from the app's assets and handed to the view as
        // bytes. An IOException, such as a missing file, is swallowed, so that row shows no
        // animation while the rest of the dialog still builds.
        GifImageView gif01 = (GifImageView) dialog.findViewById(R.id.gif01);

        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m7_1.gif"));
            gif01.setBytes(bytes);
            gif01.startAnimation();
        } catch (IOException e) {}

        GifImageView gif02 = (GifImageView) dialog.findViewById(R.id.gif02);

        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m7_22.gif"));
            gif02.setBytes(bytes);
            gif02.startAnimation();
        } catch (IOException e) {}

        GifImageView gif03 = (GifImageView) dialog.findViewById(R.id.gif03);

        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m7_12.gif"));
            gif03.setBytes(bytes);
            gif03.startAnimation();
        } catch (IOException e) {}

        GifImageView gif04 = (GifImageView) dialog.findViewById(R.id.gif04);

        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m7_17.gif"));
            gif04.setBytes(bytes);
            gif04.startAnimation();
        } catch (IOException e) {}

        GifImageView gif05 = (GifImageView) dialog.findViewById(R.id.gif05);

        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m6_1.gif"));
            gif05.setBytes(bytes);
            gif05.startAnimation();
        } catch (IOException e) {}

        GifImageView gif06 = (GifImageView) dialog.findViewById(R.id.gif06);

        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m6_7.gif"));
            gif06.setBytes(bytes);
            gif06.startAnimation();
        } catch (IOException e) {}

        GifImageView gif07 = (GifImageView) dialog.findViewById(R.id.gif07);

        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m6_9.gif"));
            gif07.setBytes(bytes);
            gif07.startAnimation();
        } catch (IOException e) {}

        GifImageView gif08 = (GifImageView) dialog.findViewById(R.id.gif08);

        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m6_10.gif"));
            gif08.setBytes(bytes);
            gif08.startAnimation();
        } catch (IOException e) {}


        // Every row gets the same 35 seconds, written as plain text through String.valueOf.
        TextView secs01 = (TextView) dialog.findViewById(R.id.secs01);
        secs01.setText(String.valueOf(35));

        TextView secs02 = (TextView) dialog.findViewById(R.id.secs02);
        secs02.setText(String.valueOf(35));

        TextView secs03 = (TextView) dialog.findViewById(R.id.secs03);
        secs03.setText(String.valueOf(35));

        TextView secs04 = (TextView) dialog.findViewById(R.id.secs04);
        secs04.setText(String.valueOf(35));

        TextView secs05 = (TextView) dialog.findViewById(R.id.secs05);
        secs05.setText(String.valueOf(35));

        TextView secs06 = (TextView) dialog.findViewById(R.id.secs06);
        secs06.setText(String.valueOf(35));

        TextView secs07 = (TextView) dialog.findViewById(R.id.secs07);
        secs07.setText(String.valueOf(35));

        TextView secs08 = (TextView) dialog.findViewById(R.id.secs08);
        secs08.setText(String.valueOf(35));

        // show() comes last, so the dialog appears only after every view has been filled.
        dialog.show();
    }
}
