/*
 * Builds and immediately shows a dialog that lists the eight exercises of a two-muscle routine. It
 * fills in the layout in this order: two muscle headings, eight exercise names, eight matching
 * animated GIFs loaded from the app's assets, and the value 35 in each of the eight seconds
 * fields. A caller only creates an instance, and the constructor keeps no fields. The dialog
 * closes through the close icon or by being cancelled.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_3;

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

public class DialogInfoClase10Entreno3{

    /**
     * All work happens in the constructor. The context must be able to host a dialog, and it also
     * supplies the asset manager used for the GIFs.
     */
    public DialogInfoClase10Entreno3(Context context) {


        final Dialog dialog = new Dialog(context);
        ImageView buttonCerrar;
        TextView musculo;
        TextView text01, text02, text03, text04, text05, text06, text07, text08;
        TextView secs01, secs02, secs03, secs04, secs05, secs06, secs07, secs08;
        GifImageView gif01, gif02, gif03, gif04, gif05, gif06, gif07, gif08;


        // The title feature must be requested before setContentView, because Android rejects it
        // once content is set. The transparent window background removes the default dialog frame
        // so the layout's own shape shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.cuadro_dialogo_tipo_rutina_weider_dos_musculos);

        // Views are looked up on the dialog rather than on the caller, and only after
        // setContentView; before that call findViewById would find nothing.
        buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
        // The listener captures the final dialog, so the close icon dismisses this same dialog.
        buttonCerrar.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { dialog.dismiss(); } });

        // One variable serves both muscle headings: each line fetches its own view and sets that
        // view's text, so reusing the name does no harm.
        musculo = (TextView) dialog.findViewById(R.id.musculo_1); musculo.setText(R.string.musculo_2);
        musculo = (TextView) dialog.findViewById(R.id.musculo_2); musculo.setText(R.string.musculo_9);
        // Slots 1 to 4 hold the barra_m2 strings and slots 5 to 8 the barra_m9 strings, matching
        // the two headings. Each GIF below uses the asset named after the same string; for
        // example, text02 and gif02 both use barra_m2_12.
        text01 = (TextView) dialog.findViewById(R.id.text01); text01.setText(R.string.barra_m2_1);
        text02 = (TextView) dialog.findViewById(R.id.text02); text02.setText(R.string.barra_m2_12);
        text03 = (TextView) dialog.findViewById(R.id.text03); text03.setText(R.string.barra_m2_3);
        text04 = (TextView) dialog.findViewById(R.id.text04); text04.setText(R.string.barra_m2_2);
        text05 = (TextView) dialog.findViewById(R.id.text05); text05.setText(R.string.barra_m9_3);
        text06 = (TextView) dialog.findViewById(R.id.text06); text06.setText(R.string.barra_m9_7);
        text07 = (TextView) dialog.findViewById(R.id.text07); text07.setText(R.string.barra_m9_1);
        text08 = (TextView) dialog.findViewById(R.id.text08); text08.setText(R.string.barra_m9_5);

        // Each GIF has its own try block, so an unreadable asset leaves only that view empty and
        // the others still load. The whole file is read into memory with IOUtils before the bytes
        // are handed to the view.
        gif01 = (GifImageView) dialog.findViewById(R.id.gif01);
        try {
            InputStream inputStream = context.getAssets().open("barra_m2_1.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gif01.setBytes(bytes);
            gif01.startAnimation();
        } catch (IOException ex) {
        }
        gif02 = (GifImageView) dialog.findViewById(R.id.gif02);
        try {
            InputStream inputStream = context.getAssets().open("barra_m2_12.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gif02.setBytes(bytes);
            gif02.startAnimation();
        } catch (IOException ex) {
        }
        gif03 = (GifImageView) dialog.findViewById(R.id.gif03);
        try {
            InputStream inputStream = context.getAssets().open("barra_m2_3.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gif03.setBytes(bytes);
            gif03.startAnimation();
        } catch (IOException ex) {
        }
        gif04 = (GifImageView) dialog.findViewById(R.id.gif04);
        try {
            InputStream inputStream = context.getAssets().open("barra_m2_2.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gif04.setBytes(bytes);
            gif04.startAnimation();
        } catch (IOException ex) {
        }
        gif05 = (GifImageView) dialog.findViewById(R.id.gif05);
        try {
            InputStream inputStream = context.getAssets().open("barra_m9_3.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gif05.setBytes(bytes);
            gif05.startAnimation();
        } catch (IOException ex) {
        }
        gif06 = (GifImageView) dialog.findViewById(R.id.gif06);
        try {
            InputStream inputStream = context.getAssets().open("barra_m9_7.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gif06.setBytes(bytes);
            gif06.startAnimation();
        } catch (IOException ex) {
        }
        gif07 = (GifImageView) dialog.findViewById(R.id.gif07);
        try {
            InputStream inputStream = context.getAssets().open("barra_m9_1.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gif07.setBytes(bytes);
            gif07.startAnimation();
        } catch (IOException ex) {
        }
        gif08 = (GifImageView) dialog.findViewById(R.id.gif08);
        try {
            InputStream inputStream = context.getAssets().open("barra_m9_5.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gif08.setBytes(bytes);
            gif08.startAnimation();
        } catch (IOException ex) {
        }

        // Every slot shows the same fixed literal, 35, set as plain text rather than from a string
        // resource.
        secs01 = (TextView) dialog.findViewById(R.id.secs01); secs01.setText("35");
        secs02 = (TextView) dialog.findViewById(R.id.secs02); secs02.setText("35");
        secs03 = (TextView) dialog.findViewById(R.id.secs03); secs03.setText("35");
        secs04 = (TextView) dialog.findViewById(R.id.secs04); secs04.setText("35");
        secs05 = (TextView) dialog.findViewById(R.id.secs05); secs05.setText("35");
        secs06 = (TextView) dialog.findViewById(R.id.secs06); secs06.setText("35");
        secs07 = (TextView) dialog.findViewById(R.id.secs07); secs07.setText("35");
        secs08 = (TextView) dialog.findViewById(R.id.secs08); secs08.setText("35");



        // Shown only after every view is filled, so the dialog appears complete.
        dialog.show();

    }

}
