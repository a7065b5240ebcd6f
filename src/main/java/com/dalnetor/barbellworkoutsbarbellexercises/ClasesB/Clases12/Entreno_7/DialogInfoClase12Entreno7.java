/*
 * Builds and immediately shows a dialog that describes one workout: two muscle names, eight
 * exercise titles each paired with an animated GIF read from the app's assets, and eight duration
 * fields. All the work happens in the constructor, so creating an instance is the whole call and
 * the caller needs to keep no reference. The dialog lives until the close icon or the back key
 * dismisses it. Each slot's title string and GIF asset share the same base name (text01 and gif01
 * both use barra_m3_1, and so on through slot 08), so a slot's text and GIF must be changed
 * together.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases12.Entreno_7;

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

public class DialogInfoClase12Entreno7 {

    /**
     * The context is used both to create the dialog window and to open the GIF assets; the pause
     * screen passes itself here.
     */
    public DialogInfoClase12Entreno7(final Context context) {

        ////////////////////// Dialog  /////////////////////

        final Dialog dialog = new Dialog(context);
        // Window features must be requested before setContentView, so the title bar has to be
        // removed at this point.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Cancelable means the back key also dismisses the dialog, not only the close icon.
        dialog.setCancelable(true);
        // A transparent window background leaves only the layout's own drawn shape visible around
        // the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The layout has to be set before any findViewById below, because before that call the
        // dialog has no views to find.
        dialog.setContentView(R.layout.cuadro_dialogo_tipo_rutina_weider_dos_musculos);
        ImageView buttonClose = (ImageView) dialog.findViewById(R.id.buttonCerrar);

        // Closing only dismisses the dialog and touches no other state, so a countdown that was
        // paused to open it stays paused until it is resumed on its own screen.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        /////// Dialog TExtos  ////////

        //////// Musculo 1 ///////
        TextView musculo1 = (TextView) dialog.findViewById(R.id.musculo_1);
        musculo1.setText(R.string.musculo_7);
        //////// Musculo 2 ///////
        TextView musculo2 = (TextView) dialog.findViewById(R.id.musculo_2);
        musculo2.setText(R.string.musculo_6);

        /////////////////TEXTOS ////////////

        TextView text01 = (TextView) dialog.findViewById(R.id.text01);
        // Slots are filled in a fixed order, and each title set here names the GIF loaded into the
        // view with the same number further down.
        text01.setText(R.string.barra_m3_1);

        TextView text02 = (TextView) dialog.findViewById(R.id.text02);
        text02.setText(R.string.barra_m3_15);

        ////////////////TEXTOS /////////////

        TextView text03 = (TextView) dialog.findViewById(R.id.text03);
        text03.setText(R.string.barra_m3_5);

        TextView text04 = (TextView) dialog.findViewById(R.id.text04);
        text04.setText(R.string.barra_m3_8);

        ////////////////TEXTOS /////////////

        TextView text05 = (TextView) dialog.findViewById(R.id.text05);
        text05.setText(R.string.barra_m3_3);

        TextView text06 = (TextView) dialog.findViewById(R.id.text06);
        text06.setText(R.string.barra_m3_7);

        ////////////////TEXTOS /////////////

        TextView text07 = (TextView) dialog.findViewById(R.id.text07);
        text07.setText(R.string.barra_m3_10);

        TextView text08 = (TextView) dialog.findViewById(R.id.text08);
        text08.setText(R.string.barra_m3_14);

        ////////////////////// GIFS  /////////////////////

        GifImageView gifImageViewHombre1 = (GifImageView) dialog.findViewById(R.id.gif01);
        // An IOException from a missing or unreadable asset is swallowed, so that GIF view stays
        // empty while the remaining GIFs still load and the dialog still shows.
        try {
            // The whole GIF file is read into memory first, and setBytes has to run before
            // startAnimation, which has no frames to play until then.
            byte[] bytes1 = IOUtils.toByteArray(context.getAssets().open("barra_m3_1.gif"));
            gifImageViewHombre1.setBytes(bytes1);
            gifImageViewHombre1.startAnimation();
        } catch (IOException ex)
        {
        }

        GifImageView gifImageViewHombre2 = (GifImageView) dialog.findViewById(R.id.gif02);
        try {
            byte[] bytes2 = IOUtils.toByteArray(context.getAssets().open("barra_m3_15.gif"));
            gifImageViewHombre2.setBytes(bytes2);
            gifImageViewHombre2.startAnimation();
        } catch (IOException ex)
        {
        }

        GifImageView gifImageViewHombre3 = (GifImageView) dialog.findViewById(R.id.gif03);
        try {
            byte[] bytes3 = IOUtils.toByteArray(context.getAssets().open("barra_m3_5.gif"));
            gifImageViewHombre3.setBytes(bytes3);
            gifImageViewHombre3.startAnimation();
        } catch (IOException ex)
        {
        }

        GifImageView gifImageViewHombre4 = (GifImageView) dialog.findViewById(R.id.gif04);
        try {
            byte[] bytes4 = IOUtils.toByteArray(context.getAssets().open("barra_m3_8.gif"));
            gifImageViewHombre4.setBytes(bytes4);
            gifImageViewHombre4.startAnimation();
        } catch (IOException ex)
        {
        }

        GifImageView gifImageViewHombre5 = (GifImageView) dialog.findViewById(R.id.gif05);
        try {
            byte[] bytes5 = IOUtils.toByteArray(context.getAssets().open("barra_m3_3.gif"));
            gifImageViewHombre5.setBytes(bytes5);
            gifImageViewHombre5.startAnimation();
        } catch (IOException ex)
        {
        }

        GifImageView gifImageViewHombre6 = (GifImageView) dialog.findViewById(R.id.gif06);
        try {
            byte[] bytes6 = IOUtils.toByteArray(context.getAssets().open("barra_m3_7.gif"));
            gifImageViewHombre6.setBytes(bytes6);
            gifImageViewHombre6.startAnimation();
        } catch (IOException ex)
        {
        }

        GifImageView gifImageViewHombre7 = (GifImageView) dialog.findViewById(R.id.gif07);
        try {
            byte[] bytes7 = IOUtils.toByteArray(context.getAssets().open("barra_m3_10.gif"));
            gifImageViewHombre7.setBytes(bytes7);
            gifImageViewHombre7.startAnimation();
        } catch (IOException ex)
        {
        }

        GifImageView gifImageViewHombre8 = (GifImageView) dialog.findViewById(R.id.gif08);
        try {
            byte[] bytes8 = IOUtils.toByteArray(context.getAssets().open("barra_m3_14.gif"));
            gifImageViewHombre8.setBytes(bytes8);
            gifImageViewHombre8.startAnimation();
        } catch (IOException ex)
        {
        }

        //////////// SECS ///////////////

        TextView secs01 = (TextView) dialog.findViewById(R.id.secs01);
        // Every slot gets the same literal "35" rather than a string resource, so changing one
        // exercise's value means editing its own line here.
        secs01.setText("35");

        TextView secs02 = (TextView) dialog.findViewById(R.id.secs02);
        secs02.setText("35");

        TextView secs03 = (TextView) dialog.findViewById(R.id.secs03);
        secs03.setText("35");

        TextView secs04 = (TextView) dialog.findViewById(R.id.secs04);
        secs04.setText("35");

        TextView secs05 = (TextView) dialog.findViewById(R.id.secs05);
        secs05.setText("35");

        TextView secs06 = (TextView) dialog.findViewById(R.id.secs06);
        secs06.setText("35");

        TextView secs07 = (TextView) dialog.findViewById(R.id.secs07);
        secs07.setText("35");

        TextView secs08 = (TextView) dialog.findViewById(R.id.secs08);
        secs08.setText("35");

        /////// Dialog Mostrar  ////////

        dialog.show();

    }
}
