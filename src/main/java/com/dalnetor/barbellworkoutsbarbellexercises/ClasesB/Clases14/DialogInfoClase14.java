/*
 * Builds and shows a preview dialog of the same eight exercises as ClaseB_14Activity, in the same
 * order: names, animated GIFs from assets and "35" labels, with only a close button. Everything
 * happens in the constructor, so creating an instance shows the dialog and the caller needs no
 * reference. The caller's context supplies both the dialog and the asset manager.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases14;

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

public class DialogInfoClase14 {

    /**
     * show() is called at the end, so the context must be one a Dialog can be shown from, such as
     * an Activity.
     */
    public DialogInfoClase14(Context context) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // Removes the default window background, so only the layout's own drawing is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.cuadro_dialogo_tipo_rutina_weider_varios_musculos);

        ImageView close = (ImageView) dialog.findViewById(R.id.buttonCerrar);

        // The close button only dismisses the dialog. Because setCancelable(true) was set above,
        // back also dismisses it.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ((TextView)dialog.findViewById(R.id.text01)).setText(R.string.barra_m1_1);
        ((TextView)dialog.findViewById(R.id.text02)).setText(R.string.barra_m2_1);
        ((TextView)dialog.findViewById(R.id.text03)).setText(R.string.barra_m6_3);
        ((TextView)dialog.findViewById(R.id.text04)).setText(R.string.barra_m7_1);
        ((TextView)dialog.findViewById(R.id.text05)).setText(R.string.barra_m8_1);
        ((TextView)dialog.findViewById(R.id.text06)).setText(R.string.barra_m9_1);
        ((TextView)dialog.findViewById(R.id.text07)).setText(R.string.barra_m1_4);
        ((TextView)dialog.findViewById(R.id.text08)).setText(R.string.barra_m7_4);

        // Each GIF view gets the full asset bytes through IOUtils. An IOException is swallowed, so
        // that view stays without an animation while the rest of the dialog still appears. The
        // order from gif01 to gif08 matches the names above and the rows in ClaseB_14Activity.
        GifImageView m02 = (GifImageView)dialog.findViewById(R.id.gif01);
        try {
            byte[] bytes02 = IOUtils.toByteArray(context.getAssets().open("barra_m1_1.gif"));
            m02.setBytes(bytes02);
            m02.startAnimation();
        } catch (IOException ex) { }

        GifImageView m25 = (GifImageView)dialog.findViewById(R.id.gif02);
        try {
            byte[] bytes25 = IOUtils.toByteArray(context.getAssets().open("barra_m2_1.gif"));
            m25.setBytes(bytes25);
            m25.startAnimation();
        } catch (IOException ex) { }

        GifImageView m62 = (GifImageView)dialog.findViewById(R.id.gif03);
        try {
            byte[] bytes62 = IOUtils.toByteArray(context.getAssets().open("barra_m6_3.gif"));
            m62.setBytes(bytes62);
            m62.startAnimation();
        } catch (IOException ex) { }

        GifImageView m66 = (GifImageView)dialog.findViewById(R.id.gif04);
        try {
            byte[] bytes66 = IOUtils.toByteArray(context.getAssets().open("barra_m7_1.gif"));
            m66.setBytes(bytes66);
            m66.startAnimation();
        } catch (IOException ex) { }

        GifImageView m68 = (GifImageView)dialog.findViewById(R.id.gif05);
        try {
            byte[] bytes68 = IOUtils.toByteArray(context.getAssets().open("barra_m8_1.gif"));
            m68.setBytes(bytes68);
            m68.startAnimation();
        } catch (IOException ex) { }

        GifImageView m613 = (GifImageView)dialog.findViewById(R.id.gif06);
        try {
            byte[] bytes613 = IOUtils.toByteArray(context.getAssets().open("barra_m9_1.gif"));
            m613.setBytes(bytes613);
            m613.startAnimation();
        } catch (IOException ex) { }

        GifImageView m615 = (GifImageView)dialog.findViewById(R.id.gif07);
        try {
            byte[] bytes615 = IOUtils.toByteArray(context.getAssets().open("barra_m1_4.gif"));
            m615.setBytes(bytes615);
            m615.startAnimation();
        } catch (IOException ex) { }

        GifImageView m618 = (GifImageView)dialog.findViewById(R.id.gif08);
        try {
            byte[] bytes618 = IOUtils.toByteArray(context.getAssets().open("barra_m7_4.gif"));
            m618.setBytes(bytes618);
            m618.startAnimation();
        } catch (IOException ex) { }


        ((TextView) dialog.findViewById(R.id.secs01)).setText("35");
        ((TextView) dialog.findViewById(R.id.secs02)).setText("35");
        ((TextView) dialog.findViewById(R.id.secs03)).setText("35");
        ((TextView) dialog.findViewById(R.id.secs04)).setText("35");
        ((TextView) dialog.findViewById(R.id.secs05)).setText("35");
        ((TextView) dialog.findViewById(R.id.secs06)).setText("35");
        ((TextView) dialog.findViewById(R.id.secs07)).setText("35");
        ((TextView) dialog.findViewById(R.id.secs08)).setText("35");

        // Shown only after every view has been filled, so the dialog appears complete.
        dialog.show();
    }


}
