/*
 * Builds and immediately shows a cancelable, untitled dialog that lists eight barbell exercises
 * under two muscle headings. Each exercise row has a text label, an animated GIF read from the
 * app's assets and a fixed "35" label. All the work happens in the constructor, so callers only
 * write new DialogInfoClase10Entreno4(context) and keep no reference, and the object holds no
 * fields. The dialog closes through its close icon or, because it is cancelable, through back or a
 * tap outside it.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_4;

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

/**
 * Holds no state and exists only for its constructor; each construction creates and shows a
 * separate dialog.
 */
public class DialogInfoClase10Entreno4 {



    /**
     * context must be able to host a window, such as a running Activity; Pause_10 passes itself.
     * Views are looked up on the dialog rather than the activity because they live in the dialog's
     * inflated layout.
     */
    public DialogInfoClase10Entreno4(final Context context) {

        final Dialog dialog = new Dialog(context);
        // Must run before setContentView, since Android rejects window feature requests once
        // content has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // A transparent window background lets the layout's own background and shape show without
        // the standard dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Inflates the layout that every later findViewById call searches; a lookup moved above
        // this line would return null and crash on its first setText.
        dialog.setContentView(R.layout.cuadro_dialogo_tipo_rutina_weider_dos_musculos);

        ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

            }
        });

        // The first four rows take barra_m7 strings and the last four take barra_m6 strings. Text
        // ids 01 to 08 pair by number with gif ids 01 to 08, and each GIF asset has the same name
        // as its row's string resource, e.g. text01 with barra_m7_1 and barra_m7_1.gif.
        TextView musc_1 = (TextView) dialog.findViewById(R.id.musculo_1);
        musc_1.setText(R.string.musculo_7);

        TextView musculo2 = (TextView) dialog.findViewById(R.id.musculo_2);
        musculo2.setText(R.string.musculo_6);

        TextView text01 = (TextView) dialog.findViewById(R.id.text01);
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

        // GIFs de los ejercicios


        final GifImageView gifImageView_01 = (GifImageView) dialog.findViewById(R.id.gif01);

        try {
            // Reads the whole GIF asset into a byte array and starts it looping at once, so it is
            // already animating when the dialog appears. If the asset cannot be opened or read,
            // the IOException skips setBytes and startAnimation, that one view stays empty, and
            // the remaining GIFs and labels are still set; gif02 to gif08 follow the same pattern.
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m7_1.gif"));

            gifImageView_01.setBytes(bytes);
            gifImageView_01.startAnimation();
        } catch (
                IOException e) {
        }

        final GifImageView gifImageView_02 = (GifImageView) dialog.findViewById(R.id.gif02);

        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m7_15.gif"));

            gifImageView_02.setBytes(bytes);
            gifImageView_02.startAnimation();
        } catch (
                IOException e) {
        }

        final GifImageView gifImageView_03 = (GifImageView) dialog.findViewById(R.id.gif03);

        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m7_5.gif"));

            gifImageView_03.setBytes(bytes);
            gifImageView_03.startAnimation();
        } catch (
                IOException e) {
        }

        final GifImageView gifImageView_04 = (GifImageView) dialog.findViewById(R.id.gif04);

        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m7_8.gif"));

            gifImageView_04.setBytes(bytes);
            gifImageView_04.startAnimation();
        } catch (
                IOException e) {
        }

        final GifImageView gifImageView_05 = (GifImageView) dialog.findViewById(R.id.gif05);

        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m6_3.gif"));

            gifImageView_05.setBytes(bytes);
            gifImageView_05.startAnimation();
        } catch (
                IOException e) {
        }

        final GifImageView gifImageView_06 = (GifImageView) dialog.findViewById(R.id.gif06);

        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m6_7.gif"));

            gifImageView_06.setBytes(bytes);
            gifImageView_06.startAnimation();
        } catch (
                IOException e) {
        }

        final GifImageView gifImageView_07 = (GifImageView) dialog.findViewById(R.id.gif07);

        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m6_10.gif"));

            gifImageView_07.setBytes(bytes);
            gifImageView_07.startAnimation();
        } catch (
                IOException e) {
        }

        final GifImageView gifImageView_08 = (GifImageView) dialog.findViewById(R.id.gif08);

        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m6_8.gif"));

            gifImageView_08.setBytes(bytes);
            gifImageView_08.startAnimation();
        } catch (
                IOException e) {
        }

        // Each of the eight secs labels receives the same literal text "35", set directly as a
        // string rather than from a resource.
        TextView secs_1 = (TextView) dialog.findViewById(R.id.secs01);
        secs_1.setText( "35");

        TextView secs_2 = (TextView) dialog.findViewById(R.id.secs02);
        secs_2.setText("35");

        TextView secs_3 = (TextView) dialog.findViewById(R.id.secs03);
        secs_3.setText("35");

        TextView secs_4 = (TextView) dialog.findViewById(R.id.secs04);
        secs_4.setText("35");

        TextView secs_5 = (TextView) dialog.findViewById(R.id.secs05);
        secs_5.setText("35");

        TextView secs_6 = (TextView) dialog.findViewById(R.id.secs06);
        secs_6.setText("35");

        TextView secs_7 = (TextView) dialog.findViewById(R.id.secs07);
        secs_7.setText("35");

        TextView secs_8 = (TextView) dialog.findViewById(R.id.secs08);
        secs_8.setText("35");


        // Called only after every view is filled, so the dialog never appears half populated.
        dialog.show();
    }

}
