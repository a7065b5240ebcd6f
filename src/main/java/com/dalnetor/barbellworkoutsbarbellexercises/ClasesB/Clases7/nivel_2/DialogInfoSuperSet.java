/*
 * Builds and shows a dialog that describes a superset of eight exercises. Each row gets a title
 * from string resources, a looping GIF read from the app's assets, and a seconds label fixed at
 * 35. The constructor does all of the work, so creating an instance is the whole call. The object
 * keeps no fields. The dialog closes through its close icon or, because it is cancelable, through
 * the back key.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases7.nivel_2;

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
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Callers use this only for its side effect, as Pause_10 does with a bare new
 * DialogInfoSuperSet(this). The context must be able to host a dialog window, such as an activity.
 */
public class DialogInfoSuperSet {

    public DialogInfoSuperSet(final Context context) {

        final Dialog dialog = new Dialog(context);
        // The title feature must be requested before setContentView, or the window rejects it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // A transparent window background lets the layout's own shape and margins show instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The layout is inflated here, and every findViewById below depends on it. Moving these
        // lookups above this line would return null views.
        dialog.setContentView(R.layout.cuadro_dialogo_tipo_rutina_superset);

        ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);

        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Rows are paired by base name: text0N and gif0N use the same key (barra_m6_2, _3, _8, _5,
        // _4, _9, _10, _6 in that order). Reordering or adding an exercise means changing the
        // string id and the asset name together.
        TextView text01 = dialog.findViewById(R.id.text01);
        text01.setText(R.string.barra_m6_2);
        TextView text02 = dialog.findViewById(R.id.text02);
        text02.setText(R.string.barra_m6_3);
        TextView text03 = dialog.findViewById(R.id.text03);
        text03.setText(R.string.barra_m6_8);
        TextView text04 = dialog.findViewById(R.id.text04);
        text04.setText(R.string.barra_m6_5);
        TextView text05 = dialog.findViewById(R.id.text05);
        text05.setText(R.string.barra_m6_4);
        TextView text06 = dialog.findViewById(R.id.text06);
        text06.setText(R.string.barra_m6_9);
        TextView text07 = dialog.findViewById(R.id.text07);
        text07.setText(R.string.barra_m6_10);
        TextView text08 = dialog.findViewById(R.id.text08);
        text08.setText(R.string.barra_m6_6);

        GifImageView gifImageView01 = dialog.findViewById(R.id.gif01);
        // Each GIF is read fully into memory and handed to the view as bytes. If the asset cannot
        // be opened or read, the IOException is caught, that view stays without an animation, and
        // the other rows and the dialog still appear.
        try {
            InputStream inputStream = context.getAssets().open("barra_m6_2.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView01.setBytes(bytes);
            gifImageView01.startAnimation();

        } catch (IOException ex) {
        }

        GifImageView gifImageView02 = dialog.findViewById(R.id.gif02);
        try {
            InputStream inputStream = context.getAssets().open("barra_m6_3.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView02.setBytes(bytes);
            gifImageView02.startAnimation();

        } catch (IOException ex) {
        }

        GifImageView gifImageView03 = dialog.findViewById(R.id.gif03);
        try {
            InputStream inputStream = context.getAssets().open("barra_m6_8.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView03.setBytes(bytes);
            gifImageView03.startAnimation();

        } catch (IOException ex) {
        }

        GifImageView gifImageView04 = dialog.findViewById(R.id.gif04);
        try {
            InputStream inputStream = context.getAssets().open("barra_m6_5.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView04.setBytes(bytes);
            gifImageView04.startAnimation();

        } catch (IOException ex) {
        }

        GifImageView gifImageView05 = dialog.findViewById(R.id.gif05);
        try {
            InputStream inputStream = context.getAssets().open("barra_m6_4.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView05.setBytes(bytes);
            gifImageView05.startAnimation();

        } catch (IOException ex) {
        }

        GifImageView gifImageView06 = dialog.findViewById(R.id.gif06);
        try {
            InputStream inputStream = context.getAssets().open("barra_m6_9.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView06.setBytes(bytes);
            gifImageView06.startAnimation();

        } catch (IOException ex) {}

        GifImageView gifImageView07 = dialog.findViewById(R.id.gif07);
        try {
            InputStream inputStream = context.getAssets().open("barra_m6_10.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView07.setBytes(bytes);
            gifImageView07.startAnimation();

        } catch (IOException ex) {
        }

        GifImageView gifImageView08 = dialog.findViewById(R.id.gif08);
        try {
            InputStream inputStream = context.getAssets().open("barra_m6_6.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifImageView08.setBytes(bytes);
            gifImageView08.startAnimation();

        } catch (IOException ex) {}

        // Every exercise shows the same literal "35", a plain string rather than a resource, so it
        // is not localised or computed from any duration.
        TextView secs01 = dialog.findViewById(R.id.secs01);
        TextView secs02 = dialog.findViewById(R.id.secs02);
        TextView secs03 = dialog.findViewById(R.id.secs03);
        TextView secs04 = dialog.findViewById(R.id.secs04);
        TextView secs05 = dialog.findViewById(R.id.secs05);
        TextView secs06 = dialog.findViewById(R.id.secs06);
        TextView secs07 = dialog.findViewById(R.id.secs07);
        TextView secs08 = dialog.findViewById(R.id.secs08);
        secs01.setText("35");
        secs02.setText("35");
        secs03.setText("35");
        secs04.setText("35");
        secs05.setText("35");
        secs06.setText("35");
        secs07.setText("35");
        secs08.setText("35");

        // show() comes last, so the dialog appears with all text and animations already set.
        dialog.show();
    }
}
