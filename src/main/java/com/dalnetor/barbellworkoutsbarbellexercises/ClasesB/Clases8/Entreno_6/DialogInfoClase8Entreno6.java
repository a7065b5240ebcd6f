/*
 * Builds and shows a one-off info dialog for this workout: the constructor does all the work, so
 * creating an instance is enough and no reference needs to be kept. It inflates a layout with two
 * muscle titles and eight exercise slots. It fills each slot with a name string, an animated GIF
 * read from the app's assets and a fixed "35" seconds label. Steps run in a fixed order: the
 * content view is set before any findViewById, the views are filled, and show() is called last.
 * Row n pairs string barra_m3_X with asset barra_m3_X.gif, so renaming one side needs the matching
 * change on the other.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases8.Entreno_6;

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

import org.apache.commons.io.IOUtils;

public class DialogInfoClase8Entreno6 {

    public DialogInfoClase8Entreno6(Context context) {

        // The dialog is local and is captured by the close listener below, which is the only code
        // that can dismiss it besides a tap outside or Back, since setCancelable is true.
        final Dialog dialog = new Dialog(context);
        // Must run before setContentView; window features cannot be requested once content has
        // been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // A transparent window background lets the layout's own shape and corners show instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.cuadro_dialogo_tipo_rutina_weider_dos_musculos);
        ImageView bClose = dialog.findViewById(R.id.buttonCerrar);
        bClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //TITLE
        final TextView musculo1 = dialog.findViewById(R.id.musculo_1);
        // The two title slots show muscle_3 and muscle_4 strings; both ids must exist in the
        // layout, or findViewById returns null and setText throws.
        musculo1.setText(R.string.musculo_3);

        final TextView musculo2 = dialog.findViewById(R.id.musculo_2);
        musculo2.setText(R.string.musculo_4);

        //TITLE
        final TextView text = dialog.findViewById(R.id.text01);
        // Slots text01 to text08 are filled in a fixed order (1, 15, 5, 8, 21, 19, 11, 6); gif01
        // to gif08 below follow the same order, so row n's name and animation match.
        text.setText(R.string.barra_m3_1);
        final TextView text02 = dialog.findViewById(R.id.text02);
        text02.setText(R.string.barra_m3_15);
        final TextView text03 = dialog.findViewById(R.id.text03);
        text03.setText(R.string.barra_m3_5);
        final TextView text04 = dialog.findViewById(R.id.text04);
        text04.setText(R.string.barra_m3_8);
        final TextView text05 = dialog.findViewById(R.id.text05);
        text05.setText(R.string.barra_m3_21);
        final TextView text06 = dialog.findViewById(R.id.text06);
        text06.setText(R.string.barra_m3_19);
        final TextView text07 = dialog.findViewById(R.id.text07);
        text07.setText(R.string.barra_m3_11);
        final TextView text08 = dialog.findViewById(R.id.text08);
        text08.setText(R.string.barra_m3_6);

        //GIF
        final GifImageView gif01 = dialog.findViewById(R.id.gif01);
        // Each GIF has its own try block, so an unreadable asset leaves only that view without
        // animation and the remaining rows still load.
        try {
            // IOUtils.toByteArray reads the whole asset stream into memory before handing the
            // bytes to the view.
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m3_1.gif"));
            gif01.setBytes(bytes);
            gif01.startAnimation();
        } catch (IOException ignored) {
        }
        final GifImageView gif02 = dialog.findViewById(R.id.gif02);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m3_15.gif"));
            gif02.setBytes(bytes);
            gif02.startAnimation();
        } catch (IOException ignored) {
        }
        final GifImageView gif03 = dialog.findViewById(R.id.gif03);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m3_5.gif"));
            gif03.setBytes(bytes);
            gif03.startAnimation();
        } catch (IOException ignored) {
        }
        final GifImageView gif04 = dialog.findViewById(R.id.gif04);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m3_8.gif"));
            gif04.setBytes(bytes);
            gif04.startAnimation();
        } catch (IOException ignored) {
        }
        final GifImageView gif05 = dialog.findViewById(R.id.gif05);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m3_21.gif"));
            gif05.setBytes(bytes);
            gif05.startAnimation();
        } catch (IOException ignored) {
        }
        final GifImageView gif06 = dialog.findViewById(R.id.gif06);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m3_19.gif"));
            gif06.setBytes(bytes);
            gif06.startAnimation();
        } catch (IOException ignored) {
        }
        final GifImageView gif07 = dialog.findViewById(R.id.gif07);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m3_11.gif"));
            gif07.setBytes(bytes);
            gif07.startAnimation();
        } catch (IOException ignored) {
        }
        final GifImageView gif08 = dialog.findViewById(R.id.gif08);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m3_6.gif"));
            gif08.setBytes(bytes);
            gif08.startAnimation();
        } catch (IOException ignored) {
        }

        //SECS

        final TextView secs01 = dialog.findViewById(R.id.secs01);
        // Every row shows the same 35-second value as plain text.
        secs01.setText("35");
        final TextView secs02 = dialog.findViewById(R.id.secs02);
        secs02.setText("35");
        final TextView secs03 = dialog.findViewById(R.id.secs03);
        secs03.setText("35");
        final TextView secs04 = dialog.findViewById(R.id.secs04);
        secs04.setText("35");
        final TextView secs05 = dialog.findViewById(R.id.secs05);
        secs05.setText("35");
        final TextView secs06 = dialog.findViewById(R.id.secs06);
        secs06.setText("35");
        final TextView secs07 = dialog.findViewById(R.id.secs07);
        secs07.setText("35");
        final TextView secs08 = dialog.findViewById(R.id.secs08);
        secs08.setText("35");

        // Shown last, after all views are filled, so the dialog never appears half-populated.
        dialog.show();
    }
}
