/*
 * Builds and shows a cancellable, title-less dialog with a transparent window that lists two
 * muscle labels and eight exercises. Each exercise row gets a name string, a looping GIF read from
 * the app's assets and a fixed "35" seconds label. All the work happens in the constructor: it
 * inflates the layout, wires the close icon to dismiss, fills the rows and then calls show().
 * Creating an instance is therefore the whole way to display it, and callers keep no reference.
 * Rows pair textNN, gifNN and secsNN by their number, and each pair uses the same exercise.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_3;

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

public class DialogInfoClase12Entreno3 {

    public DialogInfoClase12Entreno3(Context context) {

        // The dialog's window is hosted by the passed context; Pause_10 passes itself.
        final Dialog dialog = new Dialog(context);

        // The no-title feature must be requested before setContentView, because the platform
        // rejects feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.cuadro_dialogo_tipo_rutina_weider_dos_musculos);

        // This searches the dialog's inflated layout, not the caller's activity, so the id must
        // exist in this dialog layout or the listener call fails on null.
        ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Both labels hold fixed string resources; nothing here depends on which exercise is
        // active.
        TextView musculo1 = (TextView) dialog.findViewById(R.id.musculo_1);
        musculo1.setText(R.string.musculo_3);

        TextView musculo2 = (TextView) dialog.findViewById(R.id.musculo_2);
        musculo2.setText(R.string.musculo_4);

        // Each textNN holds the name of the exercise whose GIF fills gifNN below, so reordering
        // one list means reordering the other.
        TextView text1 = dialog.findViewById(R.id.text01);
        text1.setText(R.string.barra_m3_1);

        TextView text2 = dialog.findViewById(R.id.text02);
        text2.setText(R.string.barra_m3_15);

        TextView text3 = dialog.findViewById(R.id.text03);
        text3.setText(R.string.barra_m3_5);

        TextView text4 = dialog.findViewById(R.id.text04);
        text4.setText(R.string.barra_m3_8);

        TextView text5 = dialog.findViewById(R.id.text05);
        text5.setText(R.string.barra_m3_21);

        TextView text6 = dialog.findViewById(R.id.text06);
        text6.setText(R.string.barra_m3_19);

        TextView text7 = dialog.findViewById(R.id.text07);
        text7.setText(R.string.barra_m3_11);

        TextView text8 = dialog.findViewById(R.id.text08);
        text8.setText(R.string.barra_m3_6);

        // Each GIF is read fully into a byte array and handed to the view. An IOException, such as
        // a missing asset, leaves only that view without animation, and the rest of the dialog
        // still shows.
        GifImageView gifImageView1 = (GifImageView) dialog.findViewById(R.id.gif01);
        try {
            InputStream gif = context.getAssets().open("barra_m3_1.gif");
            gifImageView1.setBytes(IOUtils.toByteArray(gif));
            gifImageView1.startAnimation();
        } catch (IOException ignore) {
        }

        GifImageView gifImageView2 = (GifImageView) dialog.findViewById(R.id.gif02);
        try {
            InputStream gif = context.getAssets().open("barra_m3_15.gif");
            gifImageView2.setBytes(IOUtils.toByteArray(gif));
            gifImageView2.startAnimation();
        } catch (IOException ignore) {
        }

        GifImageView gifImageView3 = (GifImageView) dialog.findViewById(R.id.gif03);
        try {
            InputStream gif = context.getAssets().open("barra_m3_5.gif");
            gifImageView3.setBytes(IOUtils.toByteArray(gif));
            gifImageView3.startAnimation();
        } catch (IOException ignore) {
        }

        GifImageView gifImageView4 = (GifImageView) dialog.findViewById(R.id.gif04);
        try {
            InputStream gif = context.getAssets().open("barra_m3_8.gif");
            gifImageView4.setBytes(IOUtils.toByteArray(gif));
            gifImageView4.startAnimation();
        } catch (IOException ignore) {
        }

        GifImageView gifImageView5 = (GifImageView) dialog.findViewById(R.id.gif05);
        try {
            InputStream gif = context.getAssets().open("barra_m3_21.gif");
            gifImageView5.setBytes(IOUtils.toByteArray(gif));
            gifImageView5.startAnimation();
        } catch (IOException ignore) {
        }

        GifImageView gifImageView6 = (GifImageView) dialog.findViewById(R.id.gif06);
        try {
            InputStream gif = context.getAssets().open("barra_m3_19.gif");
            gifImageView6.setBytes(IOUtils.toByteArray(gif));
            gifImageView6.startAnimation();
        } catch (IOException ignore) {
        }

        GifImageView gifImageView7 = (GifImageView) dialog.findViewById(R.id.gif07);
        try {
            InputStream gif = context.getAssets().open("barra_m3_11.gif");
            gifImageView7.setBytes(IOUtils.toByteArray(gif));
            gifImageView7.startAnimation();
        } catch (IOException ignore) {
        }

        GifImageView gifImageView8 = (GifImageView) dialog.findViewById(R.id.gif08);
        try {
            InputStream gif = context.getAssets().open("barra_m3_6.gif");
            gifImageView8.setBytes(IOUtils.toByteArray(gif));
            gifImageView8.startAnimation();
        } catch (IOException ignore) {
        }

        // Every row shows the same 35-second value as plain text; it is not linked to any running
        // timer.
        TextView sec1 = dialog.findViewById(R.id.secs01);
        sec1.setText("35");
        TextView sec2 = dialog.findViewById(R.id.secs02);
        sec2.setText("35");
        TextView sec3 = dialog.findViewById(R.id.secs03);
        sec3.setText("35");
        TextView sec4 = dialog.findViewById(R.id.secs04);
        sec4.setText("35");
        TextView sec5 = dialog.findViewById(R.id.secs05);
        sec5.setText("35");
        TextView sec6 = dialog.findViewById(R.id.secs06);
        sec6.setText("35");
        TextView sec7 = dialog.findViewById(R.id.secs07);
        sec7.setText("35");
        TextView sec8 = dialog.findViewById(R.id.secs08);
        sec8.setText("35");

        // show() comes last, so the dialog appears only after every row has been filled.
        dialog.show();
    }
}
