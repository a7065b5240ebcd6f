/*
 * Builds and at once shows a title-less dialog that lists the eight exercises of one routine, each
 * with a name, an animated GIF read from the app's assets, and a fixed seconds value. All the work
 * happens in the constructor, so creating an instance is the whole call, and the caller keeps no
 * reference. The dialog stays open until the close icon or the back key dismisses it. Each of the
 * eight layout slots is filled the same way: textNN gets a name resource, gifNN gets the matching
 * asset bytes, and secsNN gets "35", using the same NN each time.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_10;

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

public class DialogInfoClase12Entreno10 {
    /**
     * Needs a Context that can host a Dialog, such as the activity that opens it. Callers like the
     * pause screen pass themselves and stop their own timer first.
     */
    public DialogInfoClase12Entreno10(Context context) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // A transparent window background lets the layout's own shape and margins show instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.cuadro_dialogo_tipo_rutina_weider_dos_musculos);

        // Only this icon is wired to dismiss. setCancelable(true) above also lets the back key
        // close the dialog.
        ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);

        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        final TextView musculo1 = dialog.findViewById(R.id.musculo_1);
        final TextView musculo2 = dialog.findViewById(R.id.musculo_2);

        // Sets the two muscle-group headings shown above the exercise list.
        musculo1.setText(R.string.musculo_3);
        musculo2.setText(R.string.musculo_4);

        // Variable names follow the string and asset each slot receives, not the slot number. For
        // example, barra_m3_15 goes into the second slot, text02, and gif02 gets barra_m3_15.gif.
        final TextView barra_m3_1 = dialog.findViewById(R.id.text01);
        final TextView barra_m3_15 = dialog.findViewById(R.id.text02);
        final TextView barra_m3_5 = dialog.findViewById(R.id.text03);
        final TextView barra_m3_8 = dialog.findViewById(R.id.text04);
        final TextView barra_m3_4 = dialog.findViewById(R.id.text05);
        final TextView barra_m3_7 = dialog.findViewById(R.id.text06);
        final TextView barra_m3_10 = dialog.findViewById(R.id.text07);
        final TextView barra_m3_25 = dialog.findViewById(R.id.text08);

        barra_m3_1.setText(R.string.barra_m3_1);
        barra_m3_15.setText(R.string.barra_m3_15);
        barra_m3_5.setText(R.string.barra_m3_5);
        barra_m3_8.setText(R.string.barra_m3_8);
        barra_m3_4.setText(R.string.barra_m3_4);
        barra_m3_7.setText(R.string.barra_m3_7);
        barra_m3_10.setText(R.string.barra_m3_10);
        barra_m3_25.setText(R.string.barra_m3_25);

        // If an asset can't be read, the IOException skips setBytes and startAnimation for that
        // slot only. The view stays blank, and the remaining slots and show() still run.
        GifImageView gifImageView1 = dialog.findViewById(R.id.gif01);
        try {
            byte[] bytes1 = IOUtils.toByteArray(context.getAssets().open("barra_m3_1.gif"));
            gifImageView1.setBytes(bytes1);
            gifImageView1.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gifImageView2 = dialog.findViewById(R.id.gif02);
        try {
            byte[] bytes2 = IOUtils.toByteArray(context.getAssets().open("barra_m3_15.gif"));
            gifImageView2.setBytes(bytes2);
            gifImageView2.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gifImageView3 = dialog.findViewById(R.id.gif03);
        try {
            byte[] bytes3 = IOUtils.toByteArray(context.getAssets().open("barra_m3_5.gif"));
            gifImageView3.setBytes(bytes3);
            gifImageView3.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gifImageView4 = dialog.findViewById(R.id.gif04);
        try {
            byte[] bytes4 = IOUtils.toByteArray(context.getAssets().open("barra_m3_8.gif"));
            gifImageView4.setBytes(bytes4);
            gifImageView4.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gifImageView5 = dialog.findViewById(R.id.gif05);
        try {
            byte[] bytes5 = IOUtils.toByteArray(context.getAssets().open("barra_m3_4.gif"));
            gifImageView5.setBytes(bytes5);
            gifImageView5.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gifImageView6 = dialog.findViewById(R.id.gif06);
        try {
            byte[] bytes6 = IOUtils.toByteArray(context.getAssets().open("barra_m3_7.gif"));
            gifImageView6.setBytes(bytes6);
            gifImageView6.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gifImageView7 = dialog.findViewById(R.id.gif07);
        try {
            byte[] bytes7 = IOUtils.toByteArray(context.getAssets().open("barra_m3_10.gif"));
            gifImageView7.setBytes(bytes7);
            gifImageView7.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gifImageView8 = dialog.findViewById(R.id.gif08);
        try {
            byte[] bytes8 = IOUtils.toByteArray(context.getAssets().open("barra_m3_25.gif"));
            gifImageView8.setBytes(bytes8);
            gifImageView8.startAnimation();
        } catch (IOException ex) {
        }

        final TextView secs1 = dialog.findViewById(R.id.secs01);
        final TextView secs2 = dialog.findViewById(R.id.secs02);
        final TextView secs3 = dialog.findViewById(R.id.secs03);
        final TextView secs4 = dialog.findViewById(R.id.secs04);
        final TextView secs5 = dialog.findViewById(R.id.secs05);
        final TextView secs6 = dialog.findViewById(R.id.secs06);
        final TextView secs7 = dialog.findViewById(R.id.secs07);
        final TextView secs8 = dialog.findViewById(R.id.secs08);

        // Every exercise shows the same value, written as literal text rather than a string
        // resource.
        secs1.setText("35");
        secs2.setText("35");
        secs3.setText("35");
        secs4.setText("35");
        secs5.setText("35");
        secs6.setText("35");
        secs7.setText("35");
        secs8.setText("35");

        // Shown only after every view is filled, so the dialog never appears half populated.
        dialog.show();

    }
}
