/*
 * Builds and shows a modal dialog that lists the eight barbell exercises of one workout in two
 * muscle groups. Each exercise gets a name, an animated GIF read from the app assets and a seconds
 * value. Everything is set up inside the constructor and the dialog is shown at its end, so a
 * caller only needs to write new DialogInfoClase13Entreno14(context) and keeps no reference.
 * Closing is done by tapping outside the dialog or the close icon.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_14;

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

public class DialogInfoClase13Entreno14 {

    /**
     * The context must be able to host a dialog window, such as an Activity, because the Dialog is
     * built and shown on it straight away.
     */
    public DialogInfoClase13Entreno14(Context mContext) {

        final Dialog dialog = new Dialog(mContext);
        // A window feature can only be requested before any content is set, so this call has to
        // stay ahead of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // A transparent window background lets the layout's own shapes and corners show instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.cuadro_dialogo_tipo_rutina_weider_dos_musculos);

        ImageView closeView = (ImageView) dialog.findViewById(R.id.buttonCerrar);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The two headings name the muscle groups; rows 01–04 list the barra_m1 exercises and rows
        // 05–08 the barra_m2 ones.
        TextView text_musculo_1 = (TextView) dialog.findViewById(R.id.musculo_1);
        text_musculo_1.setText(R.string.musculo_1);
        TextView text_musculo_2 = (TextView) dialog.findViewById(R.id.musculo_2);
        text_musculo_2.setText(R.string.musculo_2);

        TextView text01 = (TextView) dialog.findViewById(R.id.text01);
        text01.setText(R.string.barra_m1_1);
        TextView text02 = (TextView) dialog.findViewById(R.id.text02);
        text02.setText(R.string.barra_m1_7);
        TextView text03 = (TextView) dialog.findViewById(R.id.text03);
        text03.setText(R.string.barra_m1_5);
        TextView text04 = (TextView) dialog.findViewById(R.id.text04);
        text04.setText(R.string.barra_m1_8);
        TextView text05 = (TextView) dialog.findViewById(R.id.text05);
        text05.setText(R.string.barra_m2_3);
        TextView text06 = (TextView) dialog.findViewById(R.id.text06);
        text06.setText(R.string.barra_m2_7);
        TextView text07 = (TextView) dialog.findViewById(R.id.text07);
        text07.setText(R.string.barra_m2_10);
        TextView text08 = (TextView) dialog.findViewById(R.id.text08);
        text08.setText(R.string.barra_m2_8);

        // Each GIF slot pairs with the text row of the same number and loads the asset of the same
        // name as that row's string. Every slot has its own try block, so an asset that cannot be
        // read leaves only that slot empty and the rest still load.
        GifImageView gifImageView1 = (GifImageView) dialog.findViewById(R.id.gif01);

        try {
            // The whole GIF file is read into memory before it is handed to the view, which
            // decodes it from the byte array.
            byte[] bytes = IOUtils.toByteArray(mContext.getAssets().open("barra_m1_1.gif"));
            gifImageView1.setBytes(bytes);
            gifImageView1.startAnimation();
        } catch (IOException e) {
        }

        GifImageView gifImageView2 = (GifImageView) dialog.findViewById(R.id.gif02);

        try {
            byte[] bytes = IOUtils.toByteArray(mContext.getAssets().open("barra_m1_7.gif"));
            gifImageView2.setBytes(bytes);
            gifImageView2.startAnimation();
        } catch (IOException e) {
        }

        GifImageView gifImageView3 = (GifImageView) dialog.findViewById(R.id.gif03);

        try {
            byte[] bytes = IOUtils.toByteArray(mContext.getAssets().open("barra_m1_5.gif"));
            gifImageView3.setBytes(bytes);
            gifImageView3.startAnimation();
        } catch (IOException e) {
        }

        GifImageView gifImageView4 = (GifImageView) dialog.findViewById(R.id.gif04);

        try {
            byte[] bytes = IOUtils.toByteArray(mContext.getAssets().open("barra_m1_8.gif"));
            gifImageView4.setBytes(bytes);
            gifImageView4.startAnimation();
        } catch (IOException e) {
        }

        GifImageView gifImageView5 = (GifImageView) dialog.findViewById(R.id.gif05);

        try {
            byte[] bytes = IOUtils.toByteArray(mContext.getAssets().open("barra_m2_3.gif"));
            gifImageView5.setBytes(bytes);
            gifImageView5.startAnimation();
        } catch (IOException e) {
        }

        GifImageView gifImageView6 = (GifImageView) dialog.findViewById(R.id.gif06);

        try {
            byte[] bytes = IOUtils.toByteArray(mContext.getAssets().open("barra_m2_7.gif"));
            gifImageView6.setBytes(bytes);
            gifImageView6.startAnimation();
        } catch (IOException e) {
        }

        GifImageView gifImageView7 = (GifImageView) dialog.findViewById(R.id.gif07);

        try {
            byte[] bytes = IOUtils.toByteArray(mContext.getAssets().open("barra_m2_10.gif"));
            gifImageView7.setBytes(bytes);
            gifImageView7.startAnimation();
        } catch (IOException e) {
        }

        GifImageView gifImageView8 = (GifImageView) dialog.findViewById(R.id.gif08);

        try {
            byte[] bytes = IOUtils.toByteArray(mContext.getAssets().open("barra_m2_8.gif"));
            gifImageView8.setBytes(bytes);
            gifImageView8.startAnimation();
        } catch (IOException e) {
        }

        // Every one of the eight rows shows the literal text "35".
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

        // The dialog is shown only after all views are filled, so it never appears half populated.
        dialog.show();
    }

}
