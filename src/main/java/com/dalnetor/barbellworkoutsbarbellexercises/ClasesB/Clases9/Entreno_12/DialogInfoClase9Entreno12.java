/*
 * Builds and shows a borderless, cancelable dialog that summarises one workout: two muscle
 * headings, eight exercise names, an animated GIF for each exercise read from the app's assets,
 * and a rest time of 35 seconds beside each. All the work happens in the constructor, so creating
 * an instance is what displays the dialog, and the instance keeps no fields. Each slot is matched
 * across three views by its number (text01 with gif01 with secs01). The exercise string and the
 * asset file share a name, so changing an exercise means changing both together.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_12;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class DialogInfoClase9Entreno12 {

    /**
     * The context must be able to host a dialog and must give access to the assets. Pause_10
     * passes itself. Views are looked up only after setContentView has inflated the layout that
     * holds them.
     */
    public DialogInfoClase9Entreno12(final Context context) {

        final Dialog dialog = new Dialog(context);
        // Android requires window features to be requested before setContentView, which is why the
        // title is removed first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // A transparent window background hides the default dialog frame, so only the layout's own
        // shape is seen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.cuadro_dialogo_tipo_rutina_weider_dos_musculos);
        final ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);

        // The close icon only dismisses the dialog; nothing is handed back to the caller.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //titels
        TextView titleMuscle = (TextView) dialog.findViewById(R.id.musculo_1);
        // The first heading uses musculo_7, matching the four barra_m7 exercises in rows 01 to 04.
        // The second uses musculo_6, matching the barra_m6 exercises in rows 05 to 08.
        titleMuscle.setText(R.string.musculo_7);
        TextView titleMuscle1 = (TextView) dialog.findViewById(R.id.musculo_2);
        titleMuscle1.setText(R.string.musculo_6);
        //exe names
        TextView text01 = (TextView) dialog.findViewById(R.id.text01);
        // Rows follow workout order, not numeric suffix order: m7_1, m7_15, m7_5, m7_8, then m6_3,
        // m6_7, m6_10, m6_8.
        text01.setText(R.string.barra_m7_1);
        TextView text02 = (TextView) dialog.findViewById(R.id.text02);
        text02.setText(R.string.barra_m7_15);
        TextView text03 = (TextView) dialog.findViewById(R.id.text03);
        text03.setText(R.string.barra_m7_5);
        TextView text04 = (TextView) dialog.findViewById(R.id.text04);
        text04.setText(R.string.barra_m7_8);
        TextView text05 = (TextView) dialog.findViewById(R.id.text05);
        text05.setText(R.string.barra_m6_3);
        TextView text06 = (TextView) dialog.findViewById(R.id.text06);
        text06.setText(R.string.barra_m6_7);
        TextView text07 = (TextView) dialog.findViewById(R.id.text07);
        text07.setText(R.string.barra_m6_10);
        TextView text08 = (TextView) dialog.findViewById(R.id.text08);
        text08.setText(R.string.barra_m6_8);
        //exe images
        com.felipecsl.gifimageview.library.GifImageView gifImageView01 = (com.felipecsl.gifimageview.library.GifImageView) dialog.findViewById(R.id.gif01);
        try {
            // Reads the whole asset into a byte array and hands it to the view, which decodes and
            // animates it. If the file cannot be opened or read, the IOException is swallowed:
            // this slot stays without an image while the rest of the dialog is still built and
            // shown.
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m7_1.gif"));
            gifImageView01.setBytes(bytes);
            gifImageView01.startAnimation();
        } catch (IOException ignored) {
        }
        // Each following slot repeats the same steps, with the view found by its numbered id and
        // the asset named after that row's exercise string.
        com.felipecsl.gifimageview.library.GifImageView gifImageView02 = (com.felipecsl.gifimageview.library.GifImageView) dialog.findViewById(R.id.gif02);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m7_15.gif"));
            gifImageView02.setBytes(bytes);
            gifImageView02.startAnimation();
        } catch (IOException ignored) {
        }
        com.felipecsl.gifimageview.library.GifImageView gifImageView03 = (com.felipecsl.gifimageview.library.GifImageView) dialog.findViewById(R.id.gif03);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m7_5.gif"));
            gifImageView03.setBytes(bytes);
            gifImageView03.startAnimation();
        } catch (IOException ignored) {
        }
        com.felipecsl.gifimageview.library.GifImageView gifImageView04 = (com.felipecsl.gifimageview.library.GifImageView) dialog.findViewById(R.id.gif04);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m7_8.gif"));
            gifImageView04.setBytes(bytes);
            gifImageView04.startAnimation();
        } catch (IOException ignored) {
        }
        com.felipecsl.gifimageview.library.GifImageView gifImageView05 = (com.felipecsl.gifimageview.library.GifImageView) dialog.findViewById(R.id.gif05);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m6_3.gif"));
            gifImageView05.setBytes(bytes);
            gifImageView05.startAnimation();
        } catch (IOException ignored) {
        }
        com.felipecsl.gifimageview.library.GifImageView gifImageView06 = (com.felipecsl.gifimageview.library.GifImageView) dialog.findViewById(R.id.gif06);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m6_7.gif"));
            gifImageView06.setBytes(bytes);
            gifImageView06.startAnimation();
        } catch (IOException ignored) {
        }
        com.felipecsl.gifimageview.library.GifImageView gifImageView07 = (com.felipecsl.gifimageview.library.GifImageView) dialog.findViewById(R.id.gif07);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m6_10.gif"));
            gifImageView07.setBytes(bytes);
            gifImageView07.startAnimation();
        } catch (IOException ignored) {
        }
        com.felipecsl.gifimageview.library.GifImageView gifImageView08 = (com.felipecsl.gifimageview.library.GifImageView) dialog.findViewById(R.id.gif08);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m6_8.gif"));
            gifImageView08.setBytes(bytes);
            gifImageView08.startAnimation();
        } catch (IOException ignored) {
        }
        //rest times
        TextView secs01 = (TextView) dialog.findViewById(R.id.secs01);
        // Rest times are literal text, the same 35 for all eight rows, and are not read from any
        // setting.
        secs01.setText("35");
        TextView secs02 = (TextView) dialog.findViewById(R.id.secs02);
        secs02.setText("35");
        TextView secs03 = (TextView) dialog.findViewById(R.id.secs03);
        secs03.setText("35");
        TextView secs04 = (TextView) dialog.findViewById(R.id.secs04);
        secs04.setText("35");
        TextView secs05 = (TextView) dialog.findViewById(R.id.secs05);
        secs05.setText("35");
        TextView secs06 = (TextView) dialog.findViewById(R.id.secs06);
        secs06.setText("35");
        TextView secs07 = (TextView) dialog.findViewById(R.id.secs07);
        secs07.setText("35");
        TextView secs08 = (TextView) dialog.findViewById(R.id.secs08);
        secs08.setText("35");
        // The dialog is shown only after every view has been filled in.
        dialog.show();
    }
}
