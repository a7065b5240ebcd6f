/*
 * Builds and shows a transparent, untitled, cancelable dialog that lists the nine exercises of a
 * giant set. Each row gets an exercise name, an animated GIF read from assets and a fixed "35"
 * seconds label. The constructor does all the work and shows the dialog itself, so a caller only
 * writes new DialogInfoGiantSet(context), as Pause_10 does.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_3;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.felipecsl.gifimageview.library.GifImageView;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Has no fields or methods, so callers create an instance only to show the dialog and keep no
 * reference to it.
 */
public class DialogInfoGiantSet {

    public DialogInfoGiantSet(@NonNull Context context) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // A transparent window background leaves only what the layout itself draws visible around
        // the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The content view must be set before the findViewById calls below; without it they find
        // nothing and the setText and setBytes calls would fail.
        dialog.setContentView(R.layout.cuadro_dialogo_tipo_rutina_giantset);

        // The close icon only dismisses the dialog; touching outside or pressing back also
        // dismisses it because it is cancelable.
        ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);

        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });

        // The rows use string keys in the order 1, 7, 12, 8, 4, 10, 6, 9, 5, and each GIF below
        // opens the asset with the same suffix, so row n's name and animation belong to the same
        // exercise.
        TextView text01 = dialog.findViewById(R.id.text01);
        text01.setText(R.string.barra_m9_1);
        TextView text02 = dialog.findViewById(R.id.text02);
        text02.setText(R.string.barra_m9_7);
        TextView text03 = dialog.findViewById(R.id.text03);
        text03.setText(R.string.barra_m9_12);
        TextView text04 = dialog.findViewById(R.id.text04);
        text04.setText(R.string.barra_m9_8);
        TextView text05 = dialog.findViewById(R.id.text05);
        text05.setText(R.string.barra_m9_4);
        TextView text06 = dialog.findViewById(R.id.text06);
        text06.setText(R.string.barra_m9_10);
        TextView text07 = dialog.findViewById(R.id.text07);
        text07.setText(R.string.barra_m9_6);
        TextView text08 = dialog.findViewById(R.id.text08);
        text08.setText(R.string.barra_m9_9);
        TextView text09 = dialog.findViewById(R.id.text09);
        text09.setText(R.string.barra_m9_5);

        // GIFS
        GifImageView gifImageView01 = dialog.findViewById(R.id.gif01);
        // Each GIF is read whole into a byte array and handed to the view. A missing or unreadable
        // asset throws IOException, which is ignored, so that one view stays empty while the other
        // rows still load.
        try {
            byte[] decodeBytes = IOUtils.toByteArray(context.getAssets().open("barra_m9_1.gif"));
            gifImageView01.setBytes(decodeBytes);
            gifImageView01.startAnimation();
        } catch (IOException ignored) {
        }
        GifImageView gifImageView02 = dialog.findViewById(R.id.gif02);
        try {
            byte[] decodeBytes = IOUtils.toByteArray(context.getAssets().open("barra_m9_7.gif"));
            gifImageView02.setBytes(decodeBytes);
            gifImageView02.startAnimation();
        } catch (IOException ignored) {
        }
        GifImageView gifImageView03 = dialog.findViewById(R.id.gif03);
        try {
            byte[] decodeBytes = IOUtils.toByteArray(context.getAssets().open("barra_m9_12.gif"));
            gifImageView03.setBytes(decodeBytes);
            gifImageView03.startAnimation();
        } catch (IOException ignored) {
        }
        GifImageView gifImageView04 = dialog.findViewById(R.id.gif04);
        try {
            byte[] decodeBytes = IOUtils.toByteArray(context.getAssets().open("barra_m9_8.gif"));
            gifImageView04.setBytes(decodeBytes);
            gifImageView04.startAnimation();
        } catch (IOException ignored) {
        }
        GifImageView gifImageView05 = dialog.findViewById(R.id.gif05);
        try {
            byte[] decodeBytes = IOUtils.toByteArray(context.getAssets().open("barra_m9_4.gif"));
            gifImageView05.setBytes(decodeBytes);
            gifImageView05.startAnimation();
        } catch (IOException ignored) {
        }
        GifImageView gifImageView06 = dialog.findViewById(R.id.gif06);
        try {
            byte[] decodeBytes = IOUtils.toByteArray(context.getAssets().open("barra_m9_10.gif"));
            gifImageView06.setBytes(decodeBytes);
            gifImageView06.startAnimation();
        } catch (IOException ignored) {
        }
        GifImageView gifImageView07 = dialog.findViewById(R.id.gif07);
        try {
            byte[] decodeBytes = IOUtils.toByteArray(context.getAssets().open("barra_m9_6.gif"));
            gifImageView07.setBytes(decodeBytes);
            gifImageView07.startAnimation();
        } catch (IOException ignored) {
        }
        GifImageView gifImageView08 = dialog.findViewById(R.id.gif08);
        try {
            byte[] decodeBytes = IOUtils.toByteArray(context.getAssets().open("barra_m9_9.gif"));
            gifImageView08.setBytes(decodeBytes);
            gifImageView08.startAnimation();
        } catch (IOException ignored) {
        }
        GifImageView gifImageView09 = dialog.findViewById(R.id.gif09);
        try {
            byte[] decodeBytes = IOUtils.toByteArray(context.getAssets().open("barra_m9_5.gif"));
            gifImageView09.setBytes(decodeBytes);
            gifImageView09.startAnimation();
        } catch (IOException ignored) {
        }

        // Every row shows the same literal text "35"; nothing here computes it from a timer.
        TextView secs01 = dialog.findViewById(R.id.secs01);
        secs01.setText("35");
        TextView secs02 = dialog.findViewById(R.id.secs02);
        secs02.setText("35");
        TextView secs03 = dialog.findViewById(R.id.secs03);
        secs03.setText("35");
        TextView secs04 = dialog.findViewById(R.id.secs04);
        secs04.setText("35");
        TextView secs05 = dialog.findViewById(R.id.secs05);
        secs05.setText("35");
        TextView secs06 = dialog.findViewById(R.id.secs06);
        secs06.setText("35");
        TextView secs07 = dialog.findViewById(R.id.secs07);
        secs07.setText("35");
        TextView secs08 = dialog.findViewById(R.id.secs08);
        secs08.setText("35");
        TextView secs09 = dialog.findViewById(R.id.secs09);
        secs09.setText("35");

        // Shown last, so the dialog appears with all texts and animations already set.
        dialog.show();
    }

}
