/*
 * Builds and immediately shows a dialog describing one workout session: two muscle headings, eight
 * exercises each with a name and an animated GIF, and a fixed 35-second value beside every
 * exercise. All the work happens inside the constructor, so a caller only needs to create an
 * instance with a Context, and the instance holds no state afterwards. The dialog closes through
 * its close icon or, because it is cancelable, the back key.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_9;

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

public class DialogInfoClase13Entreno9 {
    /**
     * Takes any Context able to host a dialog; the same context's AssetManager supplies the eight
     * GIF files.
     */
    public DialogInfoClase13Entreno9(Context context){
        final Dialog dialog = new Dialog(context);

        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features requested after content has been added, so keep this order.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.cuadro_dialogo_tipo_rutina_weider_dos_musculos);

        // Views are looked up on the dialog rather than on an activity, and they only exist once
        // setContentView has run above.
        ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);

        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing only closes this dialog; it does not restart anything the caller
                // paused before opening it.
                dialog.dismiss();
            }
        });

        ((TextView)dialog.findViewById(R.id.musculo_1)).setText(R.string.musculo_7);
        ((TextView)dialog.findViewById(R.id.musculo_2)).setText(R.string.musculo_6);

        ((TextView)dialog.findViewById(R.id.text01)).setText(R.string.barra_m7_1);
        ((TextView)dialog.findViewById(R.id.text02)).setText(R.string.barra_m7_15);
        ((TextView)dialog.findViewById(R.id.text03)).setText(R.string.barra_m7_5);
        ((TextView)dialog.findViewById(R.id.text04)).setText(R.string.barra_m7_8);
        ((TextView)dialog.findViewById(R.id.text05)).setText(R.string.barra_m6_3);
        ((TextView)dialog.findViewById(R.id.text06)).setText(R.string.barra_m6_7);
        ((TextView)dialog.findViewById(R.id.text07)).setText(R.string.barra_m6_10);
        ((TextView)dialog.findViewById(R.id.text08)).setText(R.string.barra_m6_8);

        // Each of the eight blocks below pairs gifNN with textNN, and the asset name matches the
        // string resource shown above it: text01 shows barra_m7_1 and gif01 plays barra_m7_1.gif.
        // Changing an exercise therefore means changing both the string id and the file name.
        GifImageView gif_1 = (GifImageView) dialog.findViewById(R.id.gif01);

        try {
            // The whole asset is read into memory and handed to the view as bytes. If the file is
            // missing or unreadable, the IOException is swallowed, that slot stays blank and the
            // rest of the dialog still loads.
            InputStream inputStream = context.getAssets().open("barra_m7_1.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gif_1.setBytes(bytes);
            gif_1.startAnimation();
        } catch (IOException ignored) {}

        GifImageView gif_2 = (GifImageView) dialog.findViewById(R.id.gif02);

        try {
            InputStream inputStream = context.getAssets().open("barra_m7_15.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gif_2.setBytes(bytes);
            gif_2.startAnimation();
        } catch (IOException ignored) {}

        GifImageView gif_3 = (GifImageView) dialog.findViewById(R.id.gif03);

        try {
            InputStream inputStream = context.getAssets().open("barra_m7_5.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gif_3.setBytes(bytes);
            gif_3.startAnimation();
        } catch (IOException ignored) {}

        GifImageView gif_4 = (GifImageView) dialog.findViewById(R.id.gif04);

        try {
            InputStream inputStream = context.getAssets().open("barra_m7_8.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gif_4.setBytes(bytes);
            gif_4.startAnimation();
        } catch (IOException ignored) {}

        GifImageView gif_5 = (GifImageView) dialog.findViewById(R.id.gif05);

        try {
            InputStream inputStream = context.getAssets().open("barra_m6_3.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gif_5.setBytes(bytes);
            gif_5.startAnimation();
        } catch (IOException ignored) {}

        GifImageView gif_6 = (GifImageView) dialog.findViewById(R.id.gif06);

        try {
            InputStream inputStream = context.getAssets().open("barra_m6_7.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gif_6.setBytes(bytes);
            gif_6.startAnimation();
        } catch (IOException ignored) {}

        GifImageView gif_7 = (GifImageView) dialog.findViewById(R.id.gif07);

        try {
            InputStream inputStream = context.getAssets().open("barra_m6_10.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gif_7.setBytes(bytes);
            gif_7.startAnimation();
        } catch (IOException ignored) {}

        // The last slot: text08 and gif08 both use barra_m6_8.
        GifImageView gif_8 = (GifImageView) dialog.findViewById(R.id.gif08);

        try {
            InputStream inputStream = context.getAssets().open("barra_m6_8.gif");
            byte[] bytes = IOUtils.toByteArray(inputStream);
            gif_8.setBytes(bytes);
            gif_8.startAnimation();
        } catch (IOException ignored) {}

        ((TextView)dialog.findViewById(R.id.secs01)).setText("35");
        ((TextView)dialog.findViewById(R.id.secs02)).setText("35");
        ((TextView)dialog.findViewById(R.id.secs03)).setText("35");
        ((TextView)dialog.findViewById(R.id.secs04)).setText("35");
        ((TextView)dialog.findViewById(R.id.secs05)).setText("35");
        ((TextView)dialog.findViewById(R.id.secs06)).setText("35");
        ((TextView)dialog.findViewById(R.id.secs07)).setText("35");
        ((TextView)dialog.findViewById(R.id.secs08)).setText("35");

        // show() is the final step, after all text and GIFs are in place, so the dialog never
        // appears half-filled. Without it the dialog would be built but never displayed.
        dialog.show();
    }
}
