/*
 * Builds and shows a dialog that lists one workout: two muscle titles and eight exercise rows.
 * Each row gets a name string, an animated GIF read from assets and a fixed "35" seconds label.
 * All of this happens in the constructor, which ends by showing the dialog, so creating the object
 * is the whole call. The close image, a back press or a touch outside dismisses it.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_12;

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
 * Keeps no fields and has no other methods, so callers create an instance and drop it.
 */
public class DialogInfoClase10Entreno12 {


    /**
     * The context is used both to create the dialog and to read the GIF assets, so it must be able
     * to host a window.
     */
    public DialogInfoClase10Entreno12(Context context) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame behind it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Every id looked up below must exist in this layout; a missing one makes findViewById
        // return null and the following setText call throw.
        dialog.setContentView(R.layout.cuadro_dialogo_tipo_rutina_weider_dos_musculos);

        ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);

        // The listener captures the final dialog, so closing only dismisses this one instance.
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Sets the two header titles shown above the exercise rows.
        TextView titulo01 = (TextView) dialog.findViewById(R.id.musculo_1);
        titulo01.setText(R.string.musculo_7);
        TextView titulo02 = (TextView) dialog.findViewById(R.id.musculo_2);
        titulo02.setText(R.string.musculo_6);

        // Rows are matched by position: text01 to text08 go with gif01 to gif08 and secs01 to
        // secs08. Each string resource name equals its GIF file name without ".gif", for example
        // barra_m3_15 and "barra_m3_15.gif", so reordering rows means changing both together.
        TextView ejercicio1 = (TextView) dialog.findViewById(R.id.text01);
        ejercicio1.setText(R.string.barra_m3_1);

        TextView ejercicio2 = (TextView) dialog.findViewById(R.id.text02);
        ejercicio2.setText(R.string.barra_m3_15);

        TextView ejercicio3 = (TextView) dialog.findViewById(R.id.text03);
        ejercicio3.setText(R.string.barra_m3_5);

        TextView ejercicio4 = (TextView) dialog.findViewById(R.id.text04);
        ejercicio4.setText(R.string.barra_m3_8);

        TextView ejercicio5 = (TextView) dialog.findViewById(R.id.text05);
        ejercicio5.setText(R.string.barra_m3_3);

        TextView ejercicio6 = (TextView) dialog.findViewById(R.id.text06);
        ejercicio6.setText(R.string.barra_m3_7);

        TextView ejercicio7 = (TextView) dialog.findViewById(R.id.text07);
        ejercicio7.setText(R.string.barra_m3_10);

        TextView ejercicio8 = (TextView) dialog.findViewById(R.id.text08);
        ejercicio8.setText(R.string.barra_m3_14);

        GifImageView gifImageview01 = (GifImageView) dialog.findViewById(R.id.gif01);
        // Each GIF has its own try block. The whole asset is read into a byte array and handed to
        // setBytes before startAnimation is called. If one file can't be read, that view stays
        // blank and the remaining rows still load.
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m3_1.gif"));
            gifImageview01.setBytes(bytes);
            gifImageview01.startAnimation();
        } catch (IOException ex) {

        }

        GifImageView gifImageview02 = (GifImageView) dialog.findViewById(R.id.gif02);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m3_15.gif"));
            gifImageview02.setBytes(bytes);
            gifImageview02.startAnimation();
        } catch (IOException ex) {

        }

        GifImageView gifImageview03 = (GifImageView) dialog.findViewById(R.id.gif03);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m3_5.gif"));
            gifImageview03.setBytes(bytes);
            gifImageview03.startAnimation();
        } catch (IOException ex) {

        }

        GifImageView gifImageview04 = (GifImageView) dialog.findViewById(R.id.gif04);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m3_8.gif"));
            gifImageview04.setBytes(bytes);
            gifImageview04.startAnimation();
        } catch (IOException ex) {

        }

        GifImageView gifImageview05 = (GifImageView) dialog.findViewById(R.id.gif05);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m3_3.gif"));
            gifImageview05.setBytes(bytes);
            gifImageview05.startAnimation();
        } catch (IOException ex) {

        }

        GifImageView gifImageview06 = (GifImageView) dialog.findViewById(R.id.gif06);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m3_7.gif"));
            gifImageview06.setBytes(bytes);
            gifImageview06.startAnimation();
        } catch (IOException ex) {

        }

        GifImageView gifImageview07 = (GifImageView) dialog.findViewById(R.id.gif07);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m3_10.gif"));
            gifImageview07.setBytes(bytes);
            gifImageview07.startAnimation();
        } catch (IOException ex) {

        }

        GifImageView gifImageview08 = (GifImageView) dialog.findViewById(R.id.gif08);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m3_14.gif"));
            gifImageview08.setBytes(bytes);
            gifImageview08.startAnimation();
        } catch (IOException ex) {

        }

        // All eight seconds labels get the same literal text rather than a string resource.
        TextView secs01 = (TextView) dialog.findViewById(R.id.secs01);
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

        // Shown last, so every text and GIF is already set when the dialog appears.
        dialog.show();

    }
}
