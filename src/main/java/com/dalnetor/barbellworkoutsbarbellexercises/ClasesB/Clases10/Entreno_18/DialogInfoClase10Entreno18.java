/*
 * Builds and shows a cancelable dialog with no title. It lists two muscle groups and eight
 * exercises, and each exercise gets a name, an animated GIF read from the app's assets and a fixed
 * figure of 35. All the work runs in the constructor: it inflates the layout, makes the close icon
 * dismiss the dialog, fills every view by id and ends with show(). Creating the object is
 * therefore enough, and the caller never needs to keep a reference. The caller supplies only a
 * Context, which is used both to build the Dialog and to open the asset files.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases10.Entreno_18;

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

public class DialogInfoClase10Entreno18 {

    /**
     * The context must be able to host a dialog window; Pause_10 passes its own Activity here.
     */
    public DialogInfoClase10Entreno18(final Context context ) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // A transparent window background removes the default dialog frame, so only the layout's
        // own drawing is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The content view has to be set before the lookups below, because every findViewById
        // searches this inflated layout; an id absent from it returns null and the following
        // setText would throw a NullPointerException.
        dialog.setContentView(R.layout.cuadro_dialogo_tipo_rutina_weider_dos_musculos);

        ImageView buttonCerrarDialogo = (ImageView)dialog.findViewById(R.id.buttonCerrar);
        // The close icon only dismisses the dialog; because setCancelable(true) was set above, the
        // back key also closes it.
        buttonCerrarDialogo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0) {

                dialog.dismiss();
            }
        });

        // Musculo 1  ****** Musculo 2
        TextView musculo1 = (TextView)dialog.findViewById(R.id.musculo_1);
        musculo1.setText(R.string.musculo_12);

        TextView musculo2 = (TextView)dialog.findViewById(R.id.musculo_2);
        musculo2.setText(R.string.musculo_5);

        ////////////////////////// EJERCICIOS NOMBRE //////////////////////////
        TextView text01 = (TextView)dialog.findViewById(R.id.text01);
        // Slots pair up by number across the three sections: text01 shows barra_m3_1, gif01 loads
        // barra_m3_1.gif and secs01 holds its figure, and the same holds for each slot up to 08.
        text01.setText(R.string.barra_m3_1);

        TextView text02 = (TextView)dialog.findViewById(R.id.text02);
        text02.setText(R.string.barra_m3_15);

        TextView text03 = (TextView)dialog.findViewById(R.id.text03);
        text03.setText(R.string.barra_m3_5);

        TextView text04 = (TextView)dialog.findViewById(R.id.text04);
        text04.setText(R.string.barra_m3_8);

        TextView text05 = (TextView)dialog.findViewById(R.id.text05);
        text05.setText(R.string.barra_m3_18);

        TextView text06 = (TextView)dialog.findViewById(R.id.text06);
        // Slots 05 and 06 both show barra_m3_18, and gif05 and gif06 below load the same
        // barra_m3_18.gif.
        text06.setText(R.string.barra_m3_18);

        TextView text07 = (TextView)dialog.findViewById(R.id.text07);
        text07.setText(R.string.barra_m3_19);

        TextView text08 = (TextView)dialog.findViewById(R.id.text08);
        text08.setText(R.string.barra_m3_12);


        ////////////////////////// EJERCICIOS GIF  //////////////////////////
        //gif 01
        GifImageView gifImageView01 =(GifImageView)dialog.findViewById(R.id.gif01);
        byte[] bytes01;
        try {
            // IOUtils reads the whole asset into a byte array before it is handed to the view; if
            // the file cannot be opened or read, the IOException is swallowed, that one view stays
            // without an image, and the remaining GIF blocks still run.
            bytes01 = IOUtils.toByteArray(context.getAssets().open("barra_m3_1.gif"));
            gifImageView01.setBytes(bytes01);
            // The animation can only start after setBytes has given the view its frames, so these
            // two calls must stay in this order.
            gifImageView01.startAnimation();
        } catch (IOException e) {}

        //gif 02
        GifImageView gifImageView02 =(GifImageView)dialog.findViewById(R.id.gif02);
        byte[] bytes02;
        try {
            bytes02 = IOUtils.toByteArray(context.getAssets().open("barra_m3_15.gif"));
            gifImageView02.setBytes(bytes02);
            gifImageView02.startAnimation();
        } catch (IOException e) {}

        //gif 03
        GifImageView gifImageView03 =(GifImageView)dialog.findViewById(R.id.gif03);
        byte[] bytes03;
        try {
            bytes03 = IOUtils.toByteArray(context.getAssets().open("barra_m3_5.gif"));
            gifImageView03.setBytes(bytes03);
            gifImageView03.startAnimation();
        } catch (IOException e) {}

        //gif 04
        GifImageView gifImageView04 =(GifImageView)dialog.findViewById(R.id.gif04);
        byte[] bytes04;
        try {
            bytes04 = IOUtils.toByteArray(context.getAssets().open("barra_m3_8.gif"));
            gifImageView04.setBytes(bytes04);
            gifImageView04.startAnimation();
        } catch (IOException e) {}

        //gif 05
        GifImageView gifImageView05 =(GifImageView)dialog.findViewById(R.id.gif05);
        byte[] bytes05;
        try {
            bytes05 = IOUtils.toByteArray(context.getAssets().open("barra_m3_18.gif"));
            gifImageView05.setBytes(bytes05);
            gifImageView05.startAnimation();
        } catch (IOException e) {}

        //gif 06
        GifImageView gifImageView06 =(GifImageView)dialog.findViewById(R.id.gif06);
        byte[] bytes06;
        try {
            bytes06 = IOUtils.toByteArray(context.getAssets().open("barra_m3_18.gif"));
            gifImageView06.setBytes(bytes06);
            gifImageView06.startAnimation();
        } catch (IOException e) {}

        //gif 07
        GifImageView gifImageView07 =(GifImageView)dialog.findViewById(R.id.gif07);
        byte[] bytes07;
        try {
            bytes07 = IOUtils.toByteArray(context.getAssets().open("barra_m3_19.gif"));
            gifImageView07.setBytes(bytes07);
            gifImageView07.startAnimation();
        } catch (IOException e) {}

        //gif 08
        GifImageView gifImageView08 =(GifImageView)dialog.findViewById(R.id.gif08);
        byte[] bytes08;
        try {
            bytes08 = IOUtils.toByteArray(context.getAssets().open("barra_m3_12.gif"));
            gifImageView08.setBytes(bytes08);
            gifImageView08.startAnimation();
        } catch (IOException e) {}


        ////////////////////////// EJERCICIOS REPETICIONES //////////////////////////
        TextView secs_01 = (TextView)dialog.findViewById(R.id.secs01);
        // Each figure is passed as the String "35", so setText(CharSequence) shows it literally;
        // an int argument would instead be treated as a string resource id.
        secs_01.setText("35");

        TextView secs_02 = (TextView)dialog.findViewById(R.id.secs02);
        secs_02.setText("35");

        TextView secs_03 = (TextView)dialog.findViewById(R.id.secs03);
        secs_03.setText("35");

        TextView secs_04 = (TextView)dialog.findViewById(R.id.secs04);
        secs_04.setText("35");

        TextView secs_05 = (TextView)dialog.findViewById(R.id.secs05);
        secs_05.setText("35");

        TextView secs_06 = (TextView)dialog.findViewById(R.id.secs06);
        secs_06.setText("35");

        TextView secs_07 = (TextView)dialog.findViewById(R.id.secs07);
        secs_07.setText("35");

        TextView secs_08 = (TextView)dialog.findViewById(R.id.secs08);
        secs_08.setText("35");

        // show() comes last, after every view has been filled, so the dialog never appears half
        // populated.
        dialog.show();
    }
}
