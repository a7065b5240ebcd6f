/*
 * Builds and immediately shows an info dialog for this workout. The dialog lists two muscle-group
 * headings, eight exercise names with an animated GIF each, and the same "35" value in each of
 * eight seconds fields. All work happens in the constructor, so callers only construct it and need
 * no reference afterwards. Each GIF asset is named after the string resource shown in the same
 * row, for example text01 shows barra_m1_1 and gif01 loads barra_m1_1.gif.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_6;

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

public class DialogInfoClase13Entreno6 {

    /**
     * Takes any Context that can show a Dialog and that owns the assets; the same context supplies
     * both the window and the GIF files.
     */
    public DialogInfoClase13Entreno6(Context context) {

        // Declared final so the close button's anonymous listener can capture it and dismiss it.
        final Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // A transparent window background lets the layout's own shape and corners show instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Every view id looked up below must exist in this layout, otherwise findViewById returns
        // null and the following setText or setBytes call throws.
        dialog.setContentView(R.layout.cuadro_dialogo_tipo_rutina_weider_dos_musculos);

        ImageView buttonCerrar = (ImageView)dialog.findViewById(R.id.buttonCerrar);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Two headings: musculo_1 covers rows text01 to text04 (barra_m1_* exercises) and
        // musculo_8 covers rows text05 to text08 (barra_m8_* exercises).
        TextView musculo1 = dialog.findViewById(R.id.musculo_1);
        musculo1.setText(R.string.musculo_1);

        TextView musculo2 = dialog.findViewById(R.id.musculo_2);
        musculo2.setText(R.string.musculo_8);

        TextView txt1 = dialog.findViewById(R.id.text01);
        txt1.setText(R.string.barra_m1_1);

        TextView txt2 = dialog.findViewById(R.id.text02);
        txt2.setText(R.string.barra_m1_7);

        TextView txt3 = dialog.findViewById(R.id.text03);
        txt3.setText(R.string.barra_m1_5);

        TextView txt4 = dialog.findViewById(R.id.text04);
        txt4.setText(R.string.barra_m1_8);

        TextView txt5 = dialog.findViewById(R.id.text05);
        txt5.setText(R.string.barra_m8_3);

        TextView txt6 = dialog.findViewById(R.id.text06);
        txt6.setText(R.string.barra_m8_7);

        TextView txt7 = dialog.findViewById(R.id.text07);
        txt7.setText(R.string.barra_m8_10);

        TextView txt8 = dialog.findViewById(R.id.text08);
        txt8.setText(R.string.barra_m8_8);

        GifImageView gifFromAssets1 = dialog.findViewById(R.id.gif01);
        // The whole GIF is read into a byte array before the view plays it. If the asset can't be
        // opened or read, the IOException is caught, that view stays empty, and the remaining rows
        // are still filled.
        try {
            InputStream inputStream = context.getAssets().open("barra_m1_1.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifFromAssets1.setBytes(bytes);
            gifFromAssets1.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gifFromAssets2 = dialog.findViewById(R.id.gif02);
        try {
            InputStream inputStream = context.getAssets().open("barra_m1_7.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifFromAssets2.setBytes(bytes);
            gifFromAssets2.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gifFromAssets3 = dialog.findViewById(R.id.gif03);
        try {
            InputStream inputStream = context.getAssets().open("barra_m1_5.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifFromAssets3.setBytes(bytes);
            gifFromAssets3.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gifFromAssets4 = dialog.findViewById(R.id.gif04);
        try {
            InputStream inputStream = context.getAssets().open("barra_m1_8.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifFromAssets4.setBytes(bytes);
            gifFromAssets4.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gifFromAssets5 = dialog.findViewById(R.id.gif05);
        try {
            InputStream inputStream = context.getAssets().open("barra_m8_3.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifFromAssets5.setBytes(bytes);
            gifFromAssets5.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gifFromAssets6 = dialog.findViewById(R.id.gif06);
        try {
            InputStream inputStream = context.getAssets().open("barra_m8_7.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifFromAssets6.setBytes(bytes);
            gifFromAssets6.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gifFromAssets7 = dialog.findViewById(R.id.gif07);
        try {
            InputStream inputStream = context.getAssets().open("barra_m8_10.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifFromAssets7.setBytes(bytes);
            gifFromAssets7.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gifFromAssets8 = dialog.findViewById(R.id.gif08);
        try {
            InputStream inputStream = context.getAssets().open("barra_m8_8.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gifFromAssets8.setBytes(bytes);
            gifFromAssets8.startAnimation();
        } catch (IOException ex) {
        }

        // One string is built once and shared by all eight secs fields, so every row shows the
        // same value.
        String game = String.valueOf(35);

        TextView tv = dialog.findViewById(R.id.secs01);
        tv.setText(game);

        TextView tv2 = dialog.findViewById(R.id.secs02);
        tv2.setText(game);

        TextView tv3 = dialog.findViewById(R.id.secs03);
        tv3.setText(game);

        TextView tv4 = dialog.findViewById(R.id.secs04);
        tv4.setText(game);

        TextView tv5 = dialog.findViewById(R.id.secs05);
        tv5.setText(game);

        TextView tv6 = dialog.findViewById(R.id.secs06);
        tv6.setText(game);

        TextView tv7 = dialog.findViewById(R.id.secs07);
        tv7.setText(game);

        TextView tv8 = dialog.findViewById(R.id.secs08);
        tv8.setText(game);

        // Shown last, after every text and GIF is set, so the dialog appears fully populated.
        dialog.show();
    }
}
