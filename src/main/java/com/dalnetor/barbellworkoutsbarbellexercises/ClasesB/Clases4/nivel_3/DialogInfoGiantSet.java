/*
 * Builds and immediately shows a dialog listing nine exercises of a giant set. Each row gets a
 * title string, an animated GIF read from the app's assets and a fixed "35" seconds label. All the
 * work happens in the constructor, so creating an instance is enough to display it. The dialog
 * closes through its close icon or, because it is cancelable, through back or a touch outside it.
 * Each row's text resource and GIF asset share a base name, so the two must change together when
 * rows are edited.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_3;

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

public class DialogInfoGiantSet {

    /**
     * The context must be able to host a dialog; Pause_10 passes itself. Nothing is returned or
     * stored, so the dialog is reachable only through the listeners attached here.
     */
    public DialogInfoGiantSet(final Context context) {
        final Dialog dialog = new Dialog(context);
        // Android requires the title feature to be requested before setContentView; calling it
        // afterwards throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Views can only be looked up on the dialog after this call; before it, findViewById finds
        // nothing.
        dialog.setContentView(R.layout.cuadro_dialogo_tipo_rutina_giantset);

        ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing closes only this dialog; the caller's state, such as Pause_10's
                // paused flag, is left as it was.
                dialog.dismiss();
            }
        });

        // Rows line up by number: textN, gifN and secsN describe one exercise. For example, text03
        // and gif03 both use barra_m7_22, and text04 and gif04 both use barra_m7_20.
        TextView text01 = dialog.findViewById(R.id.text01);
        text01.setText(R.string.barra_m7_1);

        TextView text02 = dialog.findViewById(R.id.text02);
        text02.setText(R.string.barra_m7_7);

        TextView text03 = dialog.findViewById(R.id.text03);
        text03.setText(R.string.barra_m7_22);

        TextView text04 = dialog.findViewById(R.id.text04);
        text04.setText(R.string.barra_m7_20);

        TextView text05 = dialog.findViewById(R.id.text05);
        text05.setText(R.string.barra_m7_4);

        TextView text06 = dialog.findViewById(R.id.text06);
        text06.setText(R.string.barra_m7_10);

        TextView text07 = dialog.findViewById(R.id.text07);
        text07.setText(R.string.barra_m7_16);

        TextView text08 = dialog.findViewById(R.id.text08);
        text08.setText(R.string.barra_m7_21);

        TextView text09 = dialog.findViewById(R.id.text09);
        text09.setText(R.string.barra_m7_5);

        // The whole asset is read into a byte array before the view gets it and the animation
        // starts. If opening or reading fails, the IOException is swallowed, so that row's image
        // stays empty while the rest of the dialog still opens.
        GifImageView gif01 = (GifImageView) dialog.findViewById(R.id.gif01);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m7_1.gif"));
            gif01.setBytes(bytes);
            gif01.startAnimation();
        } catch (IOException ex) {

        }

        GifImageView gif02 = (GifImageView) dialog.findViewById(R.id.gif02);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m7_7.gif"));
            gif02.setBytes(bytes);
            gif02.startAnimation();
        } catch (IOException ex) {

        }

        GifImageView gif03 = (GifImageView) dialog.findViewById(R.id.gif03);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m7_22.gif"));
            gif03.setBytes(bytes);
            gif03.startAnimation();
        } catch (IOException ex) {

        }

        GifImageView gif04 = (GifImageView) dialog.findViewById(R.id.gif04);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m7_20.gif"));
            gif04.setBytes(bytes);
            gif04.startAnimation();
        } catch (IOException ex) {

        }

        GifImageView gif05 = (GifImageView) dialog.findViewById(R.id.gif05);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m7_4.gif"));
            gif05.setBytes(bytes);
            gif05.startAnimation();
        } catch (IOException ex) {

        }

        GifImageView gif06 = (GifImageView) dialog.findViewById(R.id.gif06);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m7_10.gif"));
            gif06.setBytes(bytes);
            gif06.startAnimation();
        } catch (IOException ex) {

        }

        GifImageView gif07 = (GifImageView) dialog.findViewById(R.id.gif07);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m7_16.gif"));
            gif07.setBytes(bytes);
            gif07.startAnimation();
        } catch (IOException ex) {

        }

        GifImageView gif08 = (GifImageView) dialog.findViewById(R.id.gif08);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m7_21.gif"));
            gif08.setBytes(bytes);
            gif08.startAnimation();
        } catch (IOException ex) {

        }

        GifImageView gif09 = (GifImageView) dialog.findViewById(R.id.gif09);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m7_5.gif"));
            gif09.setBytes(bytes);
            gif09.startAnimation();
        } catch (IOException ex) {

        }

        // Every row shows the same value, set as literal text rather than from a resource.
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
        TextView secs09 = (TextView) dialog.findViewById(R.id.secs09);
        secs09.setText("35");

        // Showing comes last so the dialog appears with every row filled and every animation
        // already started.
        dialog.show();
    }
}
