package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases1.nivel_2;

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

/**
 * Builds and shows the super-set info dialog as a side effect of construction; the instance holds
 * no state and is not kept by callers.
 */
public class DialogInfoSuperSet {

    public DialogInfoSuperSet(final Context context) {

        final Dialog dialog = new Dialog(context);
        // The no-title feature must be requested before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.cuadro_dialogo_tipo_rutina_superset);

        // Only the close icon dismisses from inside; cancelable also lets back or an outside tap
        // dismiss.
        ImageView buttonClose = dialog.findViewById(R.id.buttonCerrar);

        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ((TextView) dialog.findViewById(R.id.text01)).setText(R.string.barra_m1_2);
        ((TextView) dialog.findViewById(R.id.text02)).setText(R.string.barra_m1_3);
        ((TextView) dialog.findViewById(R.id.text03)).setText(R.string.barra_m1_4);
        ((TextView) dialog.findViewById(R.id.text04)).setText(R.string.barra_m1_7);
        ((TextView) dialog.findViewById(R.id.text05)).setText(R.string.barra_m1_4);
        ((TextView) dialog.findViewById(R.id.text06)).setText(R.string.barra_m1_1);
        ((TextView) dialog.findViewById(R.id.text07)).setText(R.string.barra_m1_10);
        ((TextView) dialog.findViewById(R.id.text08)).setText(R.string.barra_m1_11);

        // Each slot loads its GIF from assets; a missing or unreadable file leaves that slot blank
        // and the rest still load.
        GifImageView gifView01 = dialog.findViewById(R.id.gif01);
        try {
            // The whole file is read into memory, so large GIFs cost their full size per slot.
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m1_2.gif"));
            gifView01.setBytes(bytes);
            gifView01.startAnimation();
        } catch (IOException ignored) {}

        GifImageView gifView02 = dialog.findViewById(R.id.gif02);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m1_3.gif"));
            gifView02.setBytes(bytes);
            gifView02.startAnimation();
        } catch (IOException ignored) {}

        GifImageView gifView03 = dialog.findViewById(R.id.gif03);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m1_4.gif"));
            gifView03.setBytes(bytes);
            gifView03.startAnimation();
        } catch (IOException ignored) {}

        GifImageView gifView04 = dialog.findViewById(R.id.gif04);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m1_7.gif"));
            gifView04.setBytes(bytes);
            gifView04.startAnimation();
        } catch (IOException ignored) {}

        // Slots 3 and 5 both show barra_m1_4, matching the repeated text resource above.
        GifImageView gifView05 = dialog.findViewById(R.id.gif05);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m1_4.gif"));
            gifView05.setBytes(bytes);
            gifView05.startAnimation();
        } catch (IOException ignored) {}

        GifImageView gifView06 = dialog.findViewById(R.id.gif06);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m1_1.gif"));
            gifView06.setBytes(bytes);
            gifView06.startAnimation();
        } catch (IOException ignored) {}

        GifImageView gifView07 = dialog.findViewById(R.id.gif07);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m1_10.gif"));
            gifView07.setBytes(bytes);
            gifView07.startAnimation();
        } catch (IOException ignored) {}

        GifImageView gifView08 = dialog.findViewById(R.id.gif08);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m1_11.gif"));
            gifView08.setBytes(bytes);
            gifView08.startAnimation();
        } catch (IOException ignored) {}

        ((TextView) dialog.findViewById(R.id.secs01)).setText("35");
        ((TextView) dialog.findViewById(R.id.secs02)).setText("35");
        ((TextView) dialog.findViewById(R.id.secs03)).setText("35");
        ((TextView) dialog.findViewById(R.id.secs04)).setText("35");
        ((TextView) dialog.findViewById(R.id.secs05)).setText("35");
        ((TextView) dialog.findViewById(R.id.secs06)).setText("35");
        ((TextView) dialog.findViewById(R.id.secs07)).setText("35");
        ((TextView) dialog.findViewById(R.id.secs08)).setText("35");

        // Showing last means every text and GIF is set before the dialog appears.
        dialog.show();
    }
}
