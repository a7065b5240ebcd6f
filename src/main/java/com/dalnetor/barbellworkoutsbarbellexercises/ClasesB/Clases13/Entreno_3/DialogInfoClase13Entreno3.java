/*
 * Builds and shows a one-off information dialog that lists eight barbell exercises in two groups
 * of four. Each row has a name, an animated GIF read from the app assets and a seconds label. All
 * the work happens in the constructor: it inflates the layout, fills every row, wires the close
 * icon and then calls show(). Creating an instance is therefore enough, and the caller does not
 * need to keep a reference.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_3;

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

public class DialogInfoClase13Entreno3 {

    /**
     * Needs a Context that can host a window, such as an Activity; Pause_10 passes itself here.
     * The dialog is cancelable, so the back key and outside taps dismiss it as well as the close
     * icon.
     */
    public DialogInfoClase13Entreno3(Context context) {

        final Dialog dialog = new Dialog(context);
        // The no-title feature must be requested before setContentView, because Android rejects
        // window features once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // this makes rounded corners transparent
        // The layout must be set before any findViewById call below. Every lookup assumes its id
        // exists in this layout; otherwise the following setText or setBytes call would hit a null
        // view.
        dialog.setContentView(R.layout.cuadro_dialogo_tipo_rutina_weider_dos_musculos);
        ImageView ivClose = dialog.findViewById(R.id.buttonCerrar);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The first group of rows uses barra_m2_* entries under the musculo_2 heading, and the
        // second group uses barra_m9_* entries under musculo_9.
        TextView musculo1 = dialog.findViewById(R.id.musculo_1);
        musculo1.setText(R.string.musculo_2);
        TextView musculo2 = dialog.findViewById(R.id.musculo_2);
        musculo2.setText(R.string.musculo_9);

        // Row order on screen follows the text ids, not the resource numbering, so row 2 shows
        // barra_m2_12 and row 4 shows barra_m2_2.
        TextView ejercicio01 = dialog.findViewById(R.id.text01);
        ejercicio01.setText(R.string.barra_m2_1);
        TextView ejercicio02 = dialog.findViewById(R.id.text02);
        ejercicio02.setText(R.string.barra_m2_12);
        TextView ejercicio03 = dialog.findViewById(R.id.text03);
        ejercicio03.setText(R.string.barra_m2_3);
        TextView ejercicio04 = dialog.findViewById(R.id.text04);
        ejercicio04.setText(R.string.barra_m2_2);

        TextView ejercicio05 = dialog.findViewById(R.id.text05);
        ejercicio05.setText(R.string.barra_m9_3);
        TextView ejercicio06 = dialog.findViewById(R.id.text06);
        ejercicio06.setText(R.string.barra_m9_7);
        TextView ejercicio07 = dialog.findViewById(R.id.text07);
        ejercicio07.setText(R.string.barra_m9_1);
        TextView ejercicio08 = dialog.findViewById(R.id.text08);
        ejercicio08.setText(R.string.barra_m9_5);

        // Each GIF file name matches the string resource shown in the same row. Changing an
        // exercise means updating its text and its asset name together. The whole file is read
        // into a byte array before it is handed to the view.
        GifImageView gifImageView01 = dialog.findViewById(R.id.gif01);
        // If the asset is missing or unreadable, the IOException is dropped and only this row
        // shows no animation; the following rows still load.
        try {
            InputStream inputStream = context.getAssets().open("barra_m2_1.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView01.setBytes(bytes);
            gifImageView01.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gifImageView02 = dialog.findViewById(R.id.gif02);
        try {
            InputStream inputStream = context.getAssets().open("barra_m2_12.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView02.setBytes(bytes);
            gifImageView02.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gifImageView03 = dialog.findViewById(R.id.gif03);
        try {
            InputStream inputStream = context.getAssets().open("barra_m2_3.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView03.setBytes(bytes);
            gifImageView03.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gifImageView04 = dialog.findViewById(R.id.gif04);
        try {
            InputStream inputStream = context.getAssets().open("barra_m2_2.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView04.setBytes(bytes);
            gifImageView04.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gifImageView05 = dialog.findViewById(R.id.gif05);
        try {
            InputStream inputStream = context.getAssets().open("barra_m9_3.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView05.setBytes(bytes);
            gifImageView05.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gifImageView06 = dialog.findViewById(R.id.gif06);
        try {
            InputStream inputStream = context.getAssets().open("barra_m9_7.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView06.setBytes(bytes);
            gifImageView06.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gifImageView07 = dialog.findViewById(R.id.gif07);
        try {
            InputStream inputStream = context.getAssets().open("barra_m9_1.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView07.setBytes(bytes);
            gifImageView07.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gifImageView08 = dialog.findViewById(R.id.gif08);
        try {
            InputStream inputStream = context.getAssets().open("barra_m9_5.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView08.setBytes(bytes);
            gifImageView08.startAnimation();
        } catch (IOException ignored) {
        }

        // All eight rows get the same fixed label of 35. These are plain text values and are not
        // linked to any timer.
        TextView seconds01 = dialog.findViewById(R.id.secs01);
        seconds01.setText("35");
        TextView seconds02 = dialog.findViewById(R.id.secs02);
        seconds02.setText("35");
        TextView seconds03 = dialog.findViewById(R.id.secs03);
        seconds03.setText("35");
        TextView seconds04 = dialog.findViewById(R.id.secs04);
        seconds04.setText("35");

        TextView seconds05 = dialog.findViewById(R.id.secs05);
        seconds05.setText("35");
        TextView seconds06 = dialog.findViewById(R.id.secs06);
        seconds06.setText("35");
        TextView seconds07 = dialog.findViewById(R.id.secs07);
        seconds07.setText("35");
        TextView seconds08 = dialog.findViewById(R.id.secs08);
        seconds08.setText("35");

        // Showing the dialog last means it appears only after every row has been filled.
        dialog.show();

    }
}
