/*
 * Builds and immediately shows a title-less dialog that lists eight exercises under two muscle
 * headings. Each row has a text label, an animated GIF read from the app assets and the same
 * literal "35". All the work happens in the constructor, so a caller only instantiates it with a
 * context that can host a dialog, and nothing is kept afterwards. The dialog closes through its
 * close icon or, because it is cancelable, through back or a touch outside it.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_6;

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

public class DialogInfoClase12Entreno6 {


    public DialogInfoClase12Entreno6(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // Swaps the window's default background for a transparent one, so only what the layout
        // itself draws is visible around the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The content view must be set before the findViewById calls below, which look inside this
        // layout.
        dialog.setContentView(R.layout.cuadro_dialogo_tipo_rutina_weider_dos_musculos);


        ImageView imageView = (ImageView) dialog.findViewById(R.id.buttonCerrar);


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        TextView m1 = (TextView) dialog.findViewById(R.id.musculo_1);
        TextView m2 = (TextView) dialog.findViewById(R.id.musculo_2);

        // The musculo_1 heading shows the musculo_2 string and musculo_2 shows musculo_9. The rows
        // keep that split: text01 to text04 take barra_m2 strings and text05 to text08 take
        // barra_m9 strings.
        m1.setText(R.string.musculo_2);
        m2.setText(R.string.musculo_9);


        TextView et1 = (TextView) dialog.findViewById(R.id.text01);
        TextView et2 = (TextView) dialog.findViewById(R.id.text02);
        TextView et3 = (TextView) dialog.findViewById(R.id.text03);
        TextView et4 = (TextView) dialog.findViewById(R.id.text04);
        TextView et5 = (TextView) dialog.findViewById(R.id.text05);
        TextView et6 = (TextView) dialog.findViewById(R.id.text06);
        TextView et7 = (TextView) dialog.findViewById(R.id.text07);
        TextView et8 = (TextView) dialog.findViewById(R.id.text08);


        // Each textNN label and gifNN view use the same exercise name. For example, text04 shows
        // barra_m2_2 and gif04 plays barra_m2_2.gif, so reordering one list means reordering the
        // other.
        et1.setText(R.string.barra_m2_1);
        et2.setText(R.string.barra_m2_12);
        et3.setText(R.string.barra_m2_3);
        et4.setText(R.string.barra_m2_2);
        et5.setText(R.string.barra_m9_3);
        et6.setText(R.string.barra_m9_7);
        et7.setText(R.string.barra_m9_1);
        et8.setText(R.string.barra_m9_5);


        GifImageView gifImageView01 = (GifImageView) dialog.findViewById(R.id.gif01);
        // The whole asset is read into a byte array before being handed to the view. An
        // IOException is swallowed, which leaves only that GifImageView empty while the other
        // seven still load.
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m2_1.gif"));
            gifImageView01.setBytes(bytes);
            gifImageView01.startAnimation();
        } catch (IOException e) {
        }

        GifImageView gifImageView02 = (GifImageView) dialog.findViewById(R.id.gif02);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m2_12.gif"));
            gifImageView02.setBytes(bytes);
            gifImageView02.startAnimation();
        } catch (IOException e) {
        }

        GifImageView gifImageView03 = (GifImageView) dialog.findViewById(R.id.gif03);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m2_3.gif"));
            gifImageView03.setBytes(bytes);
            gifImageView03.startAnimation();
        } catch (IOException e) {
        }

        GifImageView gifImageView04 = (GifImageView) dialog.findViewById(R.id.gif04);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m2_2.gif"));
            gifImageView04.setBytes(bytes);
            gifImageView04.startAnimation();
        } catch (IOException e) {
        }

        GifImageView gifImageView05 = (GifImageView) dialog.findViewById(R.id.gif05);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m9_3.gif"));
            gifImageView05.setBytes(bytes);
            gifImageView05.startAnimation();
        } catch (IOException e) {
        }

        GifImageView gifImageView06 = (GifImageView) dialog.findViewById(R.id.gif06);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m9_7.gif"));
            gifImageView06.setBytes(bytes);
            gifImageView06.startAnimation();
        } catch (IOException e) {
        }

        GifImageView gifImageView07 = (GifImageView) dialog.findViewById(R.id.gif07);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m9_1.gif"));
            gifImageView07.setBytes(bytes);
            gifImageView07.startAnimation();
        } catch (IOException e) {
        }

        GifImageView gifImageView08 = (GifImageView) dialog.findViewById(R.id.gif08);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m9_5.gif"));
            gifImageView08.setBytes(bytes);
            gifImageView08.startAnimation();
        } catch (IOException e) {
        }



        // All eight secs labels get the same literal text, which nothing else here reads back.
        TextView t1 = (TextView) dialog.findViewById(R.id.secs01);
        t1.setText("35");

        TextView t2 = (TextView) dialog.findViewById(R.id.secs02);
        t2.setText("35");


        TextView t3 = (TextView) dialog.findViewById(R.id.secs03);
        t3.setText("35");


        TextView t4 = (TextView) dialog.findViewById(R.id.secs04);
        t4.setText("35");


        TextView t5 = (TextView) dialog.findViewById(R.id.secs05);
        t5.setText("35");


        TextView t6 = (TextView) dialog.findViewById(R.id.secs06);
        t6.setText("35");


        TextView t7 = (TextView) dialog.findViewById(R.id.secs07);
        t7.setText("35");


        TextView t8 = (TextView) dialog.findViewById(R.id.secs08);
        t8.setText("35");


        // Shown only after every view has been filled, so the dialog never appears half populated.
        dialog.show();

    }
}
