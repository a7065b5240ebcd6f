/*
 * Builds and shows a modal info dialog that summarises one training session. It sets two muscle
 * headings, then eight exercise rows, each with a name string, an animated GIF read from the app's
 * assets and a per-series value of 35. All the work happens in the constructor, which ends by
 * showing the dialog, so callers only construct it with a context that can host a dialog and keep
 * no reference. Rows are filled in order 1 to 8, pairing the textNN, gifNN and secsNN ids of the
 * same number.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_4;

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
 * dialogo informativo
 **/

public class DialogInfoClase13Entreno4 {

    /**
     * The context must be able to host a Dialog, such as a running Activity; Pause_10 passes
     * itself. The instance holds no state, and the dialog stays on screen after the constructor
     * returns.
     */
    public DialogInfoClase13Entreno4(Context context) {

        // custom dialog
        final Dialog dialog = new Dialog(context);
        // Removing the title must come before setContentView, because Android rejects window
        // feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Every findViewById below searches this layout. An id that is missing from it returns
        // null, and the following setText or setOnClickListener call then throws.
        dialog.setContentView(R.layout.cuadro_dialogo_tipo_rutina_weider_dos_musculos);

        // set the custom dialog components - text, image and button
        ImageView buttonCerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
        // The close icon is the explicit exit; because the dialog is cancelable, the back key also
        // dismisses it.
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // name muscle 1
        TextView textMusculo1 = (TextView) dialog.findViewById(R.id.musculo_1);
        // Headings come from string resources. The row resources that follow use the m7 prefix for
        // rows 1 to 4 and the m6 prefix for rows 5 to 8.
        textMusculo1.setText(R.string.musculo_7);

        // name muscle 2
        TextView textMusculo2 = (TextView) dialog.findViewById(R.id.musculo_2);
        textMusculo2.setText(R.string.musculo_6);

        // 1º exercise
        // text (name) exercise
        TextView text1 = (TextView) dialog.findViewById(R.id.text01);
        // Each row's text resource and asset file share a base name, e.g. R.string.barra_m7_1 with
        // barra_m7_1.gif, so changing an exercise means changing both.
        text1.setText(R.string.barra_m7_1);
        // gif (animation) exercise
        GifImageView gifImageView = (GifImageView) dialog.findViewById(R.id.gif01);
        try {
            // The whole GIF is read into a byte array before it is handed to the view. If the
            // asset cannot be opened, the IOException is swallowed: this row keeps its name but
            // shows no animation, and later rows still load.
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m7_1.gif"));
            gifImageView.setBytes(bytes);
            // The animation starts at once, before the dialog is shown.
            gifImageView.startAnimation();
        } catch (IOException ignored) {
        }
        // 2º exercise
        // text (name) exercise
        TextView text2 = (TextView) dialog.findViewById(R.id.text02);
        text2.setText(R.string.barra_m7_15);
        // gif (animation) exercise
        GifImageView gifImageView2 = (GifImageView) dialog.findViewById(R.id.gif02);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m7_15.gif"));
            gifImageView2.setBytes(bytes);
            gifImageView2.startAnimation();
        } catch (IOException ignored) {
        }
        // 3º exercise
        // text (name) exercise
        TextView text3 = (TextView) dialog.findViewById(R.id.text03);
        text3.setText(R.string.barra_m7_5);
        // gif (animation) exercise
        GifImageView gifImageView3 = (GifImageView) dialog.findViewById(R.id.gif03);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m7_5.gif"));
            gifImageView3.setBytes(bytes);
            gifImageView3.startAnimation();
        } catch (IOException ignored) {
        }
        // 4º exercise
        // text (name) exercise
        TextView text4 = (TextView) dialog.findViewById(R.id.text04);
        text4.setText(R.string.barra_m7_8);
        // gif (animation) exercise
        GifImageView gifImageView4 = (GifImageView) dialog.findViewById(R.id.gif04);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m7_8.gif"));
            gifImageView4.setBytes(bytes);
            gifImageView4.startAnimation();
        } catch (IOException ignored) {
        }
        // 5º exercise
        // text (name) exercise
        TextView text5 = (TextView) dialog.findViewById(R.id.text05);
        // From here on, rows 5 to 8 use the m6 resource set.
        text5.setText(R.string.barra_m6_3);
        // gif (animation) exercise
        GifImageView gifImageView5 = (GifImageView) dialog.findViewById(R.id.gif05);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m6_3.gif"));
            gifImageView5.setBytes(bytes);
            gifImageView5.startAnimation();
        } catch (IOException ignored) {
        }
        // 6º exercise
        // text (name) exercise
        TextView text6 = (TextView) dialog.findViewById(R.id.text06);
        text6.setText(R.string.barra_m6_7);
        // gif (animation) exercise
        GifImageView gifImageView6 = (GifImageView) dialog.findViewById(R.id.gif06);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m6_7.gif"));
            gifImageView6.setBytes(bytes);
            gifImageView6.startAnimation();
        } catch (IOException ignored) {
        }
        // 7º exercise
        // text (name) exercise
        TextView text7 = (TextView) dialog.findViewById(R.id.text07);
        text7.setText(R.string.barra_m6_10);
        // gif (animation) exercise
        GifImageView gifImageView7 = (GifImageView) dialog.findViewById(R.id.gif07);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m6_10.gif"));
            gifImageView7.setBytes(bytes);
            gifImageView7.startAnimation();
        } catch (IOException ignored) {
        }
        // 8º exercise
        // text (name) exercise
        TextView text8 = (TextView) dialog.findViewById(R.id.text08);
        text8.setText(R.string.barra_m6_8);
        // gif (animation) exercise
        GifImageView gifImageView8 = (GifImageView) dialog.findViewById(R.id.gif08);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m6_8.gif"));
            gifImageView8.setBytes(bytes);
            gifImageView8.startAnimation();
        } catch (IOException ignored) {
        }

        // time series for each exercise
        // 1º serie
        TextView textView1 = (TextView) dialog.findViewById(R.id.secs01);
        // Series values are fixed literal strings, the same for all eight rows, not computed from
        // any duration.
        textView1.setText("35");
        // 2º serie
        TextView textView2 = (TextView) dialog.findViewById(R.id.secs02);
        textView2.setText("35");
        // 3º serie
        TextView textView3 = (TextView) dialog.findViewById(R.id.secs03);
        textView3.setText("35");
        // 4º serie
        TextView textView4 = (TextView) dialog.findViewById(R.id.secs04);
        textView4.setText("35");
        // 5º serie
        TextView textView5 = (TextView) dialog.findViewById(R.id.secs05);
        textView5.setText("35");
        // 6º serie
        TextView textView6 = (TextView) dialog.findViewById(R.id.secs06);
        textView6.setText("35");
        // 7º serie
        TextView textView7 = (TextView) dialog.findViewById(R.id.secs07);
        textView7.setText("35");
        // 8º serie
        TextView textView8 = (TextView) dialog.findViewById(R.id.secs08);
        textView8.setText("35");

        // Showing the dialog is the last step, so it appears with every row already filled in.
        dialog.show();
    }

}
