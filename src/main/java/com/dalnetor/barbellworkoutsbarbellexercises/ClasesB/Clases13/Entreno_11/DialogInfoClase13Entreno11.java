/*
 * Builds and shows a transparent, titleless, cancelable dialog that lists the exercises of one
 * workout. It shows two headings, eight exercise names from string resources, eight animated GIFs
 * read from the app's assets, and a fixed seconds value for each row. All the work happens in the
 * constructor, so creating an instance is enough to display the dialog, and no reference needs to
 * be kept. Each GIF is loaded in its own try block, so an asset that cannot be opened leaves only
 * that image empty while the other rows still load.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_11;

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

/***************************************************************************************************

 CLASS PARA MOSTRAR LOS EJERECICIOS Y SUS DESCRIPCIONES EN EL CUADRO DE DIALOGO

 ***************************************************************************************************/

public class DialogInfoClase13Entreno11 {



    /**
     * Callers only instantiate this class. Pause_10 passes itself as the Context, and the dialog
     * is bound to that context.
     */
    public DialogInfoClase13Entreno11(final Context c) {
        final Dialog dialog = new Dialog(c);
        // Window features must be requested before setContentView; requesting one after content
        // has been added makes Android throw.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // With the default dialog frame made transparent, only the layout's own background is
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.cuadro_dialogo_tipo_rutina_weider_dos_musculos);
        // dialog.findViewById searches only this dialog's content. Every id used below must
        // therefore exist in this layout, or the lookup returns null and the next call throws a
        // NullPointerException.
        ImageView winCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
        winCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The headings use musculo_2 and musculo_9, which match the m2 and m9 prefixes of the
        // exercise strings below. Rows 1–4 come from the m2 set and rows 5–8 from the m9 set.
        TextView musculo01 = (TextView) dialog.findViewById(R.id.musculo_1);
        musculo01.setText(R.string.musculo_2);
        TextView musculo02 = (TextView) dialog.findViewById(R.id.musculo_2);
        musculo02.setText(R.string.musculo_9);


        // Each textNN row and the gifNN view with the same number share one base name. For
        // example, text02 shows barra_m2_12 and gif02 plays barra_m2_12.gif, so a change to one
        // row's exercise must update both lines.
        TextView txt01 = (TextView) dialog.findViewById(R.id.text01);
        txt01.setText(R.string.barra_m2_1);
        TextView txt02 = (TextView) dialog.findViewById(R.id.text02);
        txt02.setText(R.string.barra_m2_12);
        TextView txt03 = (TextView) dialog.findViewById(R.id.text03);
        txt03.setText(R.string.barra_m2_3);
        TextView txt04 = (TextView) dialog.findViewById(R.id.text04);
        txt04.setText(R.string.barra_m2_2);

        TextView txt05 = (TextView) dialog.findViewById(R.id.text05);
        txt05.setText(R.string.barra_m9_3);
        TextView txt06 = (TextView) dialog.findViewById(R.id.text06);
        txt06.setText(R.string.barra_m9_7);
        TextView txt07 = (TextView) dialog.findViewById(R.id.text07);
        txt07.setText(R.string.barra_m9_1);
        TextView txt08 = (TextView) dialog.findViewById(R.id.text08);
        txt08.setText(R.string.barra_m9_5);

        GifImageView gifImageView01 = (GifImageView) dialog.findViewById(R.id.gif01);
        try {
            // IOUtils.toByteArray reads the whole asset stream into memory. setBytes has to run
            // before startAnimation so the view has frames to play.
            byte[] bytes = IOUtils.toByteArray(c.getAssets().open("barra_m2_1.gif"));
            gifImageView01.setBytes(bytes);
            gifImageView01.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gifImageView02 = (GifImageView) dialog.findViewById(R.id.gif02);
        try {
            byte[] bytes = IOUtils.toByteArray(c.getAssets().open("barra_m2_12.gif"));
            gifImageView02.setBytes(bytes);
            gifImageView02.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gifImageView03 = (GifImageView) dialog.findViewById(R.id.gif03);
        try {
            byte[] bytes = IOUtils.toByteArray(c.getAssets().open("barra_m2_3.gif"));
            gifImageView03.setBytes(bytes);
            gifImageView03.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gifImageView04 = (GifImageView) dialog.findViewById(R.id.gif04);
        try {
            byte[] bytes = IOUtils.toByteArray(c.getAssets().open("barra_m2_2.gif"));
            gifImageView04.setBytes(bytes);
            gifImageView04.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gifImageView05 = (GifImageView) dialog.findViewById(R.id.gif05);
        try {
            byte[] bytes = IOUtils.toByteArray(c.getAssets().open("barra_m9_3.gif"));
            gifImageView05.setBytes(bytes);
            gifImageView05.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gifImageView06 = (GifImageView) dialog.findViewById(R.id.gif06);
        try {
            byte[] bytes = IOUtils.toByteArray(c.getAssets().open("barra_m9_7.gif"));
            gifImageView06.setBytes(bytes);
            gifImageView06.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gifImageView07 = (GifImageView) dialog.findViewById(R.id.gif07);
        try {
            byte[] bytes = IOUtils.toByteArray(c.getAssets().open("barra_m9_1.gif"));
            gifImageView07.setBytes(bytes);
            gifImageView07.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gifImageView08 = (GifImageView) dialog.findViewById(R.id.gif08);
        try {
            byte[] bytes = IOUtils.toByteArray(c.getAssets().open("barra_m9_5.gif"));
            gifImageView08.setBytes(bytes);
            gifImageView08.startAnimation();
        } catch (IOException ex) {
        }

        // Every row gets the same literal "35" rather than a resource, so all eight values must be
        // edited here.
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


        // show is the last call, so the dialog first appears with every text and animation already
        // set.
        dialog.show();
    }


}
