/*
 * Builds and immediately shows a read-only dialog listing the same four exercises, in the same
 * order, as the screen in Clase6ActivityNivel_1, with the same title strings, GIF assets and fixed
 * 35-second labels. Nothing is stored and no value comes back, so constructing the object is the
 * whole API. The only interactive element is the close icon, which dismisses the dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases6.nivel_1;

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

public class DialogInfoWeider {


    public DialogInfoWeider(final Context context) {

        final Dialog dialog = new Dialog(context);
        // The feature is requested before setContentView, as window feature rules require, and the
        // transparent background below lets only the layout's own shape show.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.cuadro_dialogo_tipo_rutina_weider);

        ImageView buttonClose = dialog.findViewById(R.id.buttonCerrar);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        // These views are looked up on the dialog, not on an activity, because they live in the
        // dialog's content layout.
        TextView titulo01 = (TextView) dialog.findViewById(R.id.text01);
        titulo01.setText(R.string.barra_m9_1);

        TextView titulo02 = (TextView) dialog.findViewById(R.id.text02);
        titulo02.setText(R.string.barra_m9_4);

        TextView titulo03 = (TextView) dialog.findViewById(R.id.text03);
        titulo03.setText(R.string.barra_m9_7);

        TextView titulo04 = (TextView) dialog.findViewById(R.id.text04);
        titulo04.setText(R.string.barra_m9_8);

        // Assets are opened through the passed context, and each GIF is read fully into memory and
        // started; an IOException leaves that view blank while the others still load.
        GifImageView gitImgView01 = (GifImageView) dialog.findViewById(R.id.gif01);

        InputStream inputStream01 = null;
        try {
            inputStream01 = context.getAssets().open("barra_m9_1.gif");

            gitImgView01.setBytes(IOUtils.toByteArray(inputStream01));
            gitImgView01.startAnimation();
        } catch (IOException e) {

        }


        GifImageView gitImgView02 = (GifImageView) dialog.findViewById(R.id.gif02);

        InputStream inputStream02 = null;
        try {
            inputStream02 = context.getAssets().open("barra_m9_4.gif");

            gitImgView02.setBytes(IOUtils.toByteArray(inputStream02));
            gitImgView02.startAnimation();
        } catch (IOException e) {

        }


        GifImageView gitImgView03 = (GifImageView) dialog.findViewById(R.id.gif03);

        InputStream inputStream03 = null;
        try {
            inputStream03 = context.getAssets().open("barra_m9_7.gif");

            gitImgView03.setBytes(IOUtils.toByteArray(inputStream03));
            gitImgView03.startAnimation();
        } catch (IOException e) {

        }


        GifImageView gitImgView04 = (GifImageView) dialog.findViewById(R.id.gif04);

        InputStream inputStream04 = null;
        try {
            inputStream04 = context.getAssets().open("barra_m9_8.gif");

            gitImgView04.setBytes(IOUtils.toByteArray(inputStream04));
            gitImgView04.startAnimation();
        } catch (IOException e) {

        }


        // This is fixed text that matches the values set in Clase6ActivityNivel_1 but is not
        // linked to them, so changing one does not change the other.
        TextView secs01 = (TextView) dialog.findViewById(R.id.secs01);
        secs01.setText("35");

        TextView secs02 = (TextView) dialog.findViewById(R.id.secs02);
        secs02.setText("35");

        TextView secs03 = (TextView) dialog.findViewById(R.id.secs03);
        secs03.setText("35");

        TextView secs04 = (TextView) dialog.findViewById(R.id.secs04);
        secs04.setText("35");



        // The dialog is shown last, after every view is filled in, so it appears complete.
        dialog.show();


    }




}
