/*
 * Shows a cancelable, title-less dialog that previews the four exercises the level-one screen
 * uses: their names, looping GIFs read from the app's assets, and the fixed 35 labels. Everything,
 * including show(), happens in the constructor, and only the close icon responds to taps.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases3.nivel_1;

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

public class DialogInfoWeider {
    /**
     * context supplies the assets for the GIFs and hosts the dialog window, so it is expected to
     * be an Activity.
     */
    public DialogInfoWeider(Context context) {
        final Dialog dialog = new Dialog(context);
        // The no-title feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.cuadro_dialogo_tipo_rutina_weider);
        ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);

        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView text01 = dialog.findViewById(R.id.text01);
        text01.setText(R.string.barra_m3_1);

        TextView text02 = dialog.findViewById(R.id.text02);
        text02.setText(R.string.barra_m3_6);

        TextView text03 = dialog.findViewById(R.id.text03);
        text03.setText(R.string.barra_m3_8);

        TextView text04 = dialog.findViewById(R.id.text04);
        text04.setText(R.string.barra_m3_21);

        final GifImageView gif01 = dialog.findViewById(R.id.gif01);
        // Each GIF has its own try block, so a missing or unreadable asset leaves only that image
        // blank and the dialog is still shown.
        try {
            gif01.setBytes(IOUtils.toByteArray(context.getAssets().open("barra_m3_1.gif")));
            gif01.startAnimation();
        } catch (IOException e) {}

        final GifImageView gif02 = dialog.findViewById(R.id.gif02);
        try {
            gif02.setBytes(IOUtils.toByteArray(context.getAssets().open("barra_m3_6.gif")));
            gif02.startAnimation();
        } catch (IOException e) {}

        final GifImageView gif03 = dialog.findViewById(R.id.gif03);
        try {
            gif03.setBytes(IOUtils.toByteArray(context.getAssets().open("barra_m3_8.gif")));
            gif03.startAnimation();
        } catch (IOException e) {}

        final GifImageView gif04 = dialog.findViewById(R.id.gif04);
        try {
            gif04.setBytes(IOUtils.toByteArray(context.getAssets().open("barra_m3_21.gif")));
            gif04.startAnimation();
        } catch (IOException e) {}

        TextView secs01 = dialog.findViewById(R.id.secs01);
        // Fixed text matching the level-one screen; nothing in this dialog counts down.
        secs01.setText("35");

        TextView secs02 = dialog.findViewById(R.id.secs02);
        secs02.setText("35");

        TextView secs03 = dialog.findViewById(R.id.secs03);
        secs03.setText("35");

        TextView secs04 = dialog.findViewById(R.id.secs04);
        secs04.setText("35");

        dialog.show();
    }
}
