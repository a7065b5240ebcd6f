/*
 * Constructing this class is enough to display a dialog. The constructor builds an
 * android.app.Dialog from the weider_dos_musculos layout, fills two muscle headers and eight
 * exercise rows, and calls show() at the end. No reference to the dialog is kept, so once it is
 * open only its own listeners and cancelable flag control it. Each row pairs a string resource in
 * textNN, a GIF asset with the same base name in gifNN, and a fixed seconds label in secsNN, all
 * looked up by id in the dialog's content view.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_4;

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

public class DialogInfoClase12Entreno4 {

    /**
     * The context must be able to host a dialog window and supply assets; Pause_10 passes itself.
     */
    public DialogInfoClase12Entreno4(Context context) {
        final android.app.Dialog dialog = new android.app.Dialog(context);
        // The title feature has to be requested before setContentView, because Android rejects
        // window feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // Replaces the default dialog window background with a transparent one, so only what the
        // layout itself draws is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.cuadro_dialogo_tipo_rutina_weider_dos_musculos);

        // The dialog variable is final so this anonymous listener can capture it. Because
        // setCancelable(true) is set, the back key also closes the dialog, not only this icon.
        ImageView aButton = (ImageView) dialog.findViewById(R.id.buttonCerrar);
        aButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ((TextView) dialog.findViewById(R.id.musculo_1)).setText(R.string.musculo_7);
        ((TextView) dialog.findViewById(R.id.musculo_2)).setText(R.string.musculo_6);

        ((TextView) dialog.findViewById(R.id.text01)).setText(R.string.barra_m7_1);
        ((TextView) dialog.findViewById(R.id.text02)).setText(R.string.barra_m7_15);
        ((TextView) dialog.findViewById(R.id.text03)).setText(R.string.barra_m7_5);
        ((TextView) dialog.findViewById(R.id.text04)).setText(R.string.barra_m7_8);
        ((TextView) dialog.findViewById(R.id.text05)).setText(R.string.barra_m6_3);
        ((TextView) dialog.findViewById(R.id.text06)).setText(R.string.barra_m6_7);
        ((TextView) dialog.findViewById(R.id.text07)).setText(R.string.barra_m6_10);
        ((TextView) dialog.findViewById(R.id.text08)).setText(R.string.barra_m6_8);

        // Each GIF block reads the whole asset into memory with IOUtils.toByteArray, hands the
        // bytes to the view and starts it. An IOException from open or read is caught and dropped,
        // so that row shows no animation while the other rows and the dialog still appear. Asset
        // names match the string used for the same row; for example, text01 and gif01 both use
        // barra_m7_1.
        final GifImageView gif01;
        gif01 = (GifImageView) dialog.findViewById(R.id.gif01);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m7_1.gif"));
            gif01.setBytes(bytes);
            gif01.startAnimation();
        } catch (IOException ex) {
        }
        final GifImageView gif02;
        gif02 = (GifImageView) dialog.findViewById(R.id.gif02);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m7_15.gif"));
            gif02.setBytes(bytes);
            gif02.startAnimation();
        } catch (IOException ex) {
        }
        final GifImageView gif03;
        gif03 = (GifImageView) dialog.findViewById(R.id.gif03);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m7_5.gif"));
            gif03.setBytes(bytes);
            gif03.startAnimation();
        } catch (IOException ex) {
        }
        final GifImageView gif04;
        gif04 = (GifImageView) dialog.findViewById(R.id.gif04);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m7_8.gif"));
            gif04.setBytes(bytes);
            gif04.startAnimation();
        } catch (IOException ex) {
        }
        final GifImageView gif05;
        gif05 = (GifImageView) dialog.findViewById(R.id.gif05);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m6_3.gif"));
            gif05.setBytes(bytes);
            gif05.startAnimation();
        } catch (IOException ex) {
        }
        final GifImageView gif06;
        gif06 = (GifImageView) dialog.findViewById(R.id.gif06);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m6_7.gif"));
            gif06.setBytes(bytes);
            gif06.startAnimation();
        } catch (IOException ex) {
        }
        final GifImageView gif07;
        gif07 = (GifImageView) dialog.findViewById(R.id.gif07);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m6_10.gif"));
            gif07.setBytes(bytes);
            gif07.startAnimation();
        } catch (IOException ex) {
        }
        final GifImageView gif08;
        gif08 = (GifImageView) dialog.findViewById(R.id.gif08);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m6_8.gif"));
            gif08.setBytes(bytes);
            gif08.startAnimation();
        } catch (IOException ex) {
        }

        ((TextView) dialog.findViewById(R.id.secs01)).setText("35");
        ((TextView) dialog.findViewById(R.id.secs02)).setText("35");
        ((TextView) dialog.findViewById(R.id.secs03)).setText("35");
        ((TextView) dialog.findViewById(R.id.secs04)).setText("35");
        ((TextView) dialog.findViewById(R.id.secs05)).setText("35");
        ((TextView) dialog.findViewById(R.id.secs06)).setText("35");
        ((TextView) dialog.findViewById(R.id.secs07)).setText("35");
        ((TextView) dialog.findViewById(R.id.secs08)).setText("35");

        // show() comes last, after every view has been filled, so the dialog appears complete.
        dialog.show();

    }
}
