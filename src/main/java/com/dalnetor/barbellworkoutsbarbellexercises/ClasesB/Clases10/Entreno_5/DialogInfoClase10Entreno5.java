/*
 * Builds and immediately shows a title-less, cancelable dialog that lists the two muscle groups
 * and the eight exercises of one workout. Each exercise row pairs a string resource with an
 * animated GIF read from the app's assets and a seconds label. All the work happens in the
 * constructor, so creating an instance is enough to display the dialog. The object keeps no
 * reference to the dialog, which stays up until the close image or a cancel gesture dismisses it.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_5;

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

public class DialogInfoClase10Entreno5 {

    /**
     * Pause_10 passes itself as the context, and that context also supplies the assets the GIFs
     * are read from.
     */
    public DialogInfoClase10Entreno5(final Context context) {

        final Dialog dialog = new Dialog(context);

        // Window features must be requested before setContentView; Android throws if content has
        // already been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        // A transparent window background drops the default dialog frame, so only the layout's own
        // shape is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.cuadro_dialogo_tipo_rutina_weider_dos_musculos);

        // Views are looked up on the dialog because the layout is inflated into the dialog's
        // window, not the activity's. A missing id would give null and the next call would throw.
        ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);

        buttonCerrar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The text0N, gif0N and secs0N ids describe the same row N, and each row's GIF asset uses
        // the same base name as its string resource.
        TextView musculo1 = dialog.findViewById(R.id.musculo_1);
        musculo1.setText(R.string.musculo_12);

        TextView musculo2 = dialog.findViewById(R.id.musculo_2);
        musculo2.setText(R.string.musculo_5);

        TextView text01 = dialog.findViewById(R.id.text01);
        text01.setText(R.string.barra_m3_1);

        TextView text02 = dialog.findViewById(R.id.text02);
        text02.setText(R.string.barra_m3_15);

        TextView text03 = dialog.findViewById(R.id.text03);
        text03.setText(R.string.barra_m3_5);

        TextView text04 = dialog.findViewById(R.id.text04);
        text04.setText(R.string.barra_m3_8);

        TextView text05 = dialog.findViewById(R.id.text05);
        text05.setText(R.string.barra_m3_18);

        TextView text06 = dialog.findViewById(R.id.text06);
        text06.setText(R.string.barra_m3_18);

        TextView text07 = dialog.findViewById(R.id.text07);
        text07.setText(R.string.barra_m3_19);

        TextView text08 = dialog.findViewById(R.id.text08);
        text08.setText(R.string.barra_m3_12);

        GifImageView gifImageView01 = dialog.findViewById(R.id.gif01);
        // IOUtils reads the whole asset into a byte array before setBytes hands it to the view. If
        // the asset cannot be opened, the IOException is swallowed, that row's image stays empty
        // and the remaining rows still load.
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m3_1.gif"));
            gifImageView01.setBytes(bytes);
            gifImageView01.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gifImageView02 = dialog.findViewById(R.id.gif02);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m3_15.gif"));
            gifImageView02.setBytes(bytes);
            gifImageView02.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gifImageView03 = dialog.findViewById(R.id.gif03);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m3_5.gif"));
            gifImageView03.setBytes(bytes);
            gifImageView03.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gifImageView04 = dialog.findViewById(R.id.gif04);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m3_8.gif"));
            gifImageView04.setBytes(bytes);
            gifImageView04.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gifImageView05 = dialog.findViewById(R.id.gif05);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m3_18.gif"));
            gifImageView05.setBytes(bytes);
            gifImageView05.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gifImageView06 = dialog.findViewById(R.id.gif06);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m3_18.gif"));
            gifImageView06.setBytes(bytes);
            gifImageView06.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gifImageView07 = dialog.findViewById(R.id.gif07);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m3_19.gif"));
            gifImageView07.setBytes(bytes);
            gifImageView07.startAnimation();
        } catch (IOException ex) {
        }

        GifImageView gifImageView08 = dialog.findViewById(R.id.gif08);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m3_12.gif"));
            gifImageView08.setBytes(bytes);
            gifImageView08.startAnimation();
        } catch (IOException ex) {
        }

        // Every row shows the same literal 35 as its seconds value, set as plain text rather than
        // derived from any timer.
        TextView secs01 = dialog.findViewById(R.id.secs01);
        secs01.setText("35");

        TextView secs02 = dialog.findViewById(R.id.secs02);
        secs02.setText("35");

        TextView secs03 = dialog.findViewById(R.id.secs03);
        secs03.setText("35");

        TextView secs04 = dialog.findViewById(R.id.secs04);
        secs04.setText("35");

        TextView secs05 = dialog.findViewById(R.id.secs05);
        secs05.setText("35");

        TextView secs06 = dialog.findViewById(R.id.secs06);
        secs06.setText("35");

        TextView secs07 = dialog.findViewById(R.id.secs07);
        secs07.setText("35");

        TextView secs08 = dialog.findViewById(R.id.secs08);
        secs08.setText("35");

        // The dialog is shown last, so it appears already filled in. Callers get no handle to
        // dismiss it themselves.
        dialog.show();
    }
}
