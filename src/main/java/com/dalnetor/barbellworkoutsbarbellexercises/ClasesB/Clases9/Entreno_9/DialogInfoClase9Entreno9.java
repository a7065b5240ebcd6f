/*
 * Builds and immediately shows a title-less pop-up that lists the eight exercises of this workout,
 * four under each of two muscle headings, each with its name, an animated GIF and a rest time. All
 * the work happens in the constructor, so a caller only writes new
 * DialogInfoClase9Entreno9(context) and keeps no reference. The dialog closes from its close icon
 * or, because it is cancelable, from the back key. Rows are matched by slot number: text0N, gif0N
 * and secs0N for N from 1 to 8 belong together, so an exercise's string and its GIF asset must be
 * changed as a pair.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_9;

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

public class DialogInfoClase9Entreno9 {

    /**
     * The context has to be able to host a window and to supply assets; Pause_10 passes itself,
     * and the GIFs are read from that context's assets.
     */
    public DialogInfoClase9Entreno9(Context context) {

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            // A transparent window background hides the default dialog frame, so only the shapes
            // drawn by the layout itself are visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The layout must contain every id looked up below, because a missing id makes
            // findViewById return null and the next setText or setBytes would throw.
            dialog.setContentView(R.layout.cuadro_dialogo_tipo_rutina_weider_dos_musculos);
            ImageView closeButton = dialog.findViewById(R.id.buttonCerrar);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

//Asigno valor a cada imagen, gif y nombre

            TextView muscle_RM1 = dialog.findViewById(R.id.musculo_1);
            muscle_RM1.setText(R.string.musculo_1);
            TextView muscle_RM2 = dialog.findViewById(R.id.musculo_2);
            muscle_RM2.setText(R.string.musculo_2);
            //barra
            TextView nombre_RM1_01 = dialog.findViewById(R.id.text01);
            // The slots are not in asset-number order (1, 7, 5, 8 for the first muscle and 3, 7,
            // 10, 8 for the second), so each text slot and the GIF with the same slot number name
            // the same exercise.
            nombre_RM1_01.setText(R.string.barra_m1_1);
            TextView nombre_RM1_02 = dialog.findViewById(R.id.text02);
            nombre_RM1_02.setText(R.string.barra_m1_7);
            TextView nombre_RM1_03 = dialog.findViewById(R.id.text03);
            nombre_RM1_03.setText(R.string.barra_m1_5);
            TextView nombre_RM1_04 = dialog.findViewById(R.id.text04);
            nombre_RM1_04.setText(R.string.barra_m1_8);
            TextView nombre_RM2_05 = dialog.findViewById(R.id.text05);
            nombre_RM2_05.setText(R.string.barra_m2_3);
            TextView nombre_RM2_06 = dialog.findViewById(R.id.text06);
            nombre_RM2_06.setText(R.string.barra_m2_7);
            TextView nombre_RM2_07 = dialog.findViewById(R.id.text07);
            nombre_RM2_07.setText(R.string.barra_m2_10);
            TextView nombre_RM2_08 = dialog.findViewById(R.id.text08);
            nombre_RM2_08.setText(R.string.barra_m2_8);
    //GIF Musculo 1
            GifImageView gifImageView_barra_m1_1 = dialog.findViewById(R.id.gif01);
            try {
                // The whole GIF is read from the assets folder into memory because GifImageView
                // decodes from a byte array. If the read throws IOException, for example for a
                // missing asset, the catch leaves only this view blank and the rest of the dialog
                // still fills in.
                byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m1_1.gif"));
                gifImageView_barra_m1_1.setBytes(bytes);
                gifImageView_barra_m1_1.startAnimation();
            } catch (IOException ignore) {}

            GifImageView gifImageView_barra_m1_7 = dialog.findViewById(R.id.gif02);
            try {
                byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m1_7.gif"));
                gifImageView_barra_m1_7.setBytes(bytes);
                gifImageView_barra_m1_7.startAnimation();
            } catch (IOException ignore) {}

            GifImageView gifImageView_barra_m1_5 = dialog.findViewById(R.id.gif03);
            try {
                byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m1_5.gif"));
                gifImageView_barra_m1_5.setBytes(bytes);
                gifImageView_barra_m1_5.startAnimation();
            } catch (IOException ignore) {}

            GifImageView gifImageView_barra_m1_8 = dialog.findViewById(R.id.gif04);
            try {
                byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m1_8.gif"));
                gifImageView_barra_m1_8.setBytes(bytes);
                gifImageView_barra_m1_8.startAnimation();
            } catch (IOException ignore) {}

     //GIF Musculo 2
            GifImageView gifImageView_barra_m2_3 = dialog.findViewById(R.id.gif05);
            try {
                byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m2_3.gif"));
                gifImageView_barra_m2_3.setBytes(bytes);
                gifImageView_barra_m2_3.startAnimation();
            } catch (IOException ignore) {}

            GifImageView gifImageView_barra_m2_7 = dialog.findViewById(R.id.gif06);
            try {
                byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m2_7.gif"));
                gifImageView_barra_m2_7.setBytes(bytes);
                gifImageView_barra_m2_7.startAnimation();
            } catch (IOException ignore) {}
            GifImageView gifImageView_barra_m2_10 = dialog.findViewById(R.id.gif07);
            try {
                byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m2_10.gif"));
                gifImageView_barra_m2_10.setBytes(bytes);
                gifImageView_barra_m2_10.startAnimation();
            } catch (IOException ignore) {}
            GifImageView gifImageView_barra_m2_8 = dialog.findViewById(R.id.gif08);
            try {
                byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m2_8.gif"));
                gifImageView_barra_m2_8.setBytes(bytes);
                gifImageView_barra_m2_8.startAnimation();
            } catch (IOException ignore) {}
    //TIEMPO ENTRE TODOS LOS EJERCICIOS

            TextView segs1 = dialog.findViewById(R.id.secs01);
            // Every row shows the same 35 as plain text with no unit; it is for display only and
            // drives no timer here.
            segs1.setText("35");
            TextView segs2 = dialog.findViewById(R.id.secs02);
            segs2.setText("35");
            TextView segs3 = dialog.findViewById(R.id.secs03);
            segs3.setText("35");
            TextView segs4 = dialog.findViewById(R.id.secs04);
            segs4.setText("35");
            TextView segs5 = dialog.findViewById(R.id.secs05);
            segs5.setText("35");
            TextView segs6 = dialog.findViewById(R.id.secs06);
            segs6.setText("35");
            TextView segs7 = dialog.findViewById(R.id.secs07);
            segs7.setText("35");
            TextView segs8 = dialog.findViewById(R.id.secs08);
            segs8.setText("35");

    // The dialog is shown last, after every view has been filled, so it appears complete.
    dialog.show();
}
}
