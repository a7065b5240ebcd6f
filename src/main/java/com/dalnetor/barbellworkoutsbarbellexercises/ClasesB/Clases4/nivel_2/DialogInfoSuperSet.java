/*
 * Builds and immediately shows a title-less dialog listing the eight exercises of a superset
 * routine. Each row pairs a string resource, an animated GIF read from the app assets and a fixed
 * seconds label. All work happens in the constructor, so callers such as the pause screen only
 * instantiate it and keep no reference. The dialog closes through its close icon or the back key.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases4.nivel_2;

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

public class DialogInfoSuperSet {
    /**
     * The context must be able to host a dialog, such as an Activity, since the dialog is shown at
     * the end of this constructor.
     */
    public DialogInfoSuperSet(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // A transparent window background lets only the layout's own shapes show, instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.cuadro_dialogo_tipo_rutina_superset);

        ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);

        // Dismissing only closes this dialog; any paused state in the calling screen stays as the
        // caller left it.
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ((TextView)dialog.findViewById(R.id.text01)).setText(R.string.barra_m7_2);
        ((TextView)dialog.findViewById(R.id.text02)).setText(R.string.barra_m7_3);
        ((TextView)dialog.findViewById(R.id.text03)).setText(R.string.barra_m7_18);
        ((TextView)dialog.findViewById(R.id.text04)).setText(R.string.barra_m7_15);
        ((TextView)dialog.findViewById(R.id.text05)).setText(R.string.barra_m7_4);
        ((TextView)dialog.findViewById(R.id.text06)).setText(R.string.barra_m7_1);

        ((TextView)dialog.findViewById(R.id.text07)).setText(R.string.barra_m7_10);
        ((TextView)dialog.findViewById(R.id.text08)).setText(R.string.barra_m7_20);

        // Each GIF is loaded in its own try block, so a missing or unreadable asset leaves only
        // that view blank while the rest still load and animate. Asset names follow the same base
        // name as the string shown in the matching row, for example barra_m7_2 with
        // barra_m7_2.gif.
        final GifImageView gifImageView = dialog.findViewById(R.id.gif01);
        try {
            // toByteArray reads the whole asset stream into memory before it is handed to the
            // view; setBytes must come before startAnimation.
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m7_2.gif"));
            gifImageView.setBytes(bytes);
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }

        final GifImageView gifImageView2 = dialog.findViewById(R.id.gif02);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m7_3.gif"));
            gifImageView2.setBytes(bytes);
            gifImageView2.startAnimation();
        } catch (IOException ignored) {
        }

        final GifImageView gifImageView3 = dialog.findViewById(R.id.gif03);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m7_18.gif"));
            gifImageView3.setBytes(bytes);
            gifImageView3.startAnimation();
        } catch (IOException ignored) {
        }

        final GifImageView gifImageView4 = dialog.findViewById(R.id.gif04);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m7_15.gif"));
            gifImageView4.setBytes(bytes);
            gifImageView4.startAnimation();
        } catch (IOException ignored) {
        }

        final GifImageView gifImageView5 = dialog.findViewById(R.id.gif05);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m7_4.gif"));
            gifImageView5.setBytes(bytes);
            gifImageView5.startAnimation();
        } catch (IOException ignored) {
        }

        final GifImageView gifImageView6 = dialog.findViewById(R.id.gif06);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m7_1.gif"));
            gifImageView6.setBytes(bytes);
            gifImageView6.startAnimation();
        } catch (IOException ignored) {
        }


        // Rows seven and eight follow the same pattern as the six rows above, using text07/gif07
        // and text08/gif08.
        final GifImageView gifImageView7 = dialog.findViewById(R.id.gif07);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m7_10.gif"));
            gifImageView7.setBytes(bytes);
            gifImageView7.startAnimation();
        } catch (IOException ignored) {
        }

        final GifImageView gifImageView8 = dialog.findViewById(R.id.gif08);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m7_20.gif"));
            gifImageView8.setBytes(bytes);
            gifImageView8.startAnimation();
        } catch (IOException ignored) {
        }


        ((TextView)dialog.findViewById(R.id.secs01)).setText("35");
        ((TextView)dialog.findViewById(R.id.secs02)).setText("35");
        ((TextView)dialog.findViewById(R.id.secs03)).setText("35");
        ((TextView)dialog.findViewById(R.id.secs04)).setText("35");
        ((TextView)dialog.findViewById(R.id.secs05)).setText("35");
        ((TextView)dialog.findViewById(R.id.secs06)).setText("35");
        ((TextView)dialog.findViewById(R.id.secs07)).setText("35");
        ((TextView)dialog.findViewById(R.id.secs08)).setText("35");


        // Shown only after every text, GIF and seconds label is set, so the dialog appears fully
        // populated.
        dialog.show();
    }
}
