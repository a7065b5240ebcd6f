/*
 * Builds and at once shows a modal info dialog listing eight barbell exercises under two muscle
 * headings, each with an animated GIF and a seconds value. All the work happens in the
 * constructor. It inflates a two-muscle layout, fills each numbered TextView from a string
 * resource, and loads the matching asset GIF into the GifImageView with the same number. It then
 * calls show(). The object keeps no state afterwards, so a caller can construct it and drop the
 * reference, as the pause screen does.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases11.Entreno_5;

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

public class DialogInfoClase11Entreno5 {

    /**
     * The context is used both to create the dialog window and to open the GIF files from the
     * app's assets.
     */
    public DialogInfoClase11Entreno5(Context context) {
        final Dialog dialog = new Dialog(context);
        // Android requires window features to be requested before setContentView, so these two
        // calls must stay in this order.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // A transparent window background lets only the layout's own background show, without the
        // default dialog frame around it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.cuadro_dialogo_tipo_rutina_weider_dos_musculos);
        // The close icon dismisses the dialog. Because setCancelable(true) is set, the back key
        // also closes it.
        final ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);

        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The first heading shows musculo_7 and the second musculo_6. This matches the exercise
        // rows below, where the first four rows use barra_m7 resources and the last four use
        // barra_m6.
        final TextView musculo1 = (TextView) dialog.findViewById(R.id.musculo_1);

        musculo1.setText(R.string.musculo_7);

        final TextView musculo2 = (TextView) dialog.findViewById(R.id.musculo_2);

        musculo2.setText(R.string.musculo_6);

        // Rows text01 to text08 must stay in step with gif01 to gif08 and secs01 to secs08. Each
        // row's string name and GIF asset name share the same stem; for example, text03 shows
        // barra_m7_5 and gif03 plays barra_m7_5.gif. Reordering one list means reordering the
        // others.
        final TextView text01 = (TextView) dialog.findViewById(R.id.text01);

        text01.setText(R.string.barra_m7_1);

        final TextView text02 = (TextView) dialog.findViewById(R.id.text02);

        text02.setText(R.string.barra_m7_15);

        final TextView text03 = (TextView) dialog.findViewById(R.id.text03);

        text03.setText(R.string.barra_m7_5);

        final TextView text04 = (TextView) dialog.findViewById(R.id.text04);

        text04.setText(R.string.barra_m7_8);

        final TextView text05 = (TextView) dialog.findViewById(R.id.text05);

        text05.setText(R.string.barra_m6_3);

        final TextView text06 = (TextView) dialog.findViewById(R.id.text06);

        text06.setText(R.string.barra_m6_7);

        final TextView text07 = (TextView) dialog.findViewById(R.id.text07);

        text07.setText(R.string.barra_m6_10);

        final TextView text08 = (TextView) dialog.findViewById(R.id.text08);

        text08.setText(R.string.barra_m6_8);


        final GifImageView gifImageView01 = (GifImageView) dialog.findViewById(R.id.gif01);

        // The whole GIF is read into memory before the bytes are handed to the view. An
        // IOException, such as a missing asset, is swallowed: that image stays blank and the rest
        // of the dialog still fills in.
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m7_1.gif"));
            gifImageView01.setBytes(bytes);
            gifImageView01.startAnimation();
        } catch (IOException ex) {
        }

        final GifImageView gifImageView02 = (GifImageView) dialog.findViewById(R.id.gif02);

        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m7_15.gif"));
            gifImageView02.setBytes(bytes);
            gifImageView02.startAnimation();
        } catch (IOException ex) {
        }

        final GifImageView gifImageView03 = (GifImageView) dialog.findViewById(R.id.gif03);

        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m7_5.gif"));
            gifImageView03.setBytes(bytes);
            gifImageView03.startAnimation();
        } catch (IOException ex) {
        }

        final GifImageView gifImageView04 = (GifImageView) dialog.findViewById(R.id.gif04);

        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m7_8.gif"));
            gifImageView04.setBytes(bytes);
            gifImageView04.startAnimation();
        } catch (IOException ex) {
        }

        final GifImageView gifImageView05 = (GifImageView) dialog.findViewById(R.id.gif05);

        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m6_3.gif"));
            gifImageView05.setBytes(bytes);
            gifImageView05.startAnimation();
        } catch (IOException ex) {
        }

        final GifImageView gifImageView06 = (GifImageView) dialog.findViewById(R.id.gif06);

        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m6_7.gif"));
            gifImageView06.setBytes(bytes);
            gifImageView06.startAnimation();
        }catch (IOException ex){
        }

        final GifImageView gifImageView07 = (GifImageView) dialog.findViewById(R.id.gif07);

        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m6_10.gif"));
            gifImageView07.setBytes(bytes);
            gifImageView07.startAnimation();
        } catch (IOException ex) {
        }

        final GifImageView gifImageView08 = (GifImageView) dialog.findViewById(R.id.gif08);

        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m6_8.gif"));
            gifImageView08.setBytes(bytes);
            gifImageView08.startAnimation();
        } catch (IOException ex) {
        }

        // Every row shows the same literal "35". It is plain text rather than a string resource,
        // so it is not localized and is not linked to the 60-second countdown on the pause screen.
        final TextView secs01 = (TextView) dialog.findViewById(R.id.secs01);

        secs01.setText("35");

        final TextView secs02 = (TextView) dialog.findViewById(R.id.secs02);

        secs02.setText("35");

        final TextView secs03 = (TextView) dialog.findViewById(R.id.secs03);

        secs03.setText("35");

        final TextView secs04 = (TextView) dialog.findViewById(R.id.secs04);

        secs04.setText("35");

        final TextView secs05 = (TextView) dialog.findViewById(R.id.secs05);

        secs05.setText("35");

        final TextView secs06 = (TextView) dialog.findViewById(R.id.secs06);

        secs06.setText("35");

        final TextView secs07 = (TextView) dialog.findViewById(R.id.secs07);

        secs07.setText("35");

        final TextView secs08 = (TextView) dialog.findViewById(R.id.secs08);

        secs08.setText("35");


        // show() runs last so every view is filled before the dialog appears. The constructor
        // returns right after, and the dialog stays up until it is dismissed.
        dialog.show();
    }
}
