/*
 * Builds and shows a dialog that lists two muscle labels and eight exercises, each with a name, an
 * animated GIF read from the app's assets and a fixed "35" in its seconds field. All of the work
 * runs in the constructor, so creating the object is what displays the dialog. Each view is looked
 * up in the inflated layout, filled, and then the dialog is shown last.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases13.Entreno_18;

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

public class DialogInfoClase13Entreno18 {

    /**
     * Callers keep no reference; for example, `Pause_10` just calls `new
     * DialogInfoClase13Entreno18(Pause_10.this)`. The context must be able to host a window, such
     * as an activity.
     */
    public DialogInfoClase13Entreno18 (final Context context) {

        final Dialog dialog = new Dialog(context);
        // This has to run before `setContentView`, because Android throws an
        // `AndroidRuntimeException` when a window feature is requested after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Every `findViewById` below searches only this layout. An id missing from it returns
        // null, and the next `setText` or `setBytes` call would then throw a
        // `NullPointerException`.
        dialog.setContentView(R.layout.cuadro_dialogo_tipo_rutina_weider_dos_musculos);

        /**
         * Close
         */

        ImageView buttonClose = dialog.findViewById(R.id.buttonCerrar);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // `setCancelable(true)` above also lets the back key close the dialog, so this
                // button is not the only way out.
                dialog.dismiss();
            }
        });

        /**
         * Musculos
         */

        TextView musculo1 = dialog.findViewById(R.id.musculo_1);
        // The `int` overload of `setText` resolves a string resource, so the label follows the
        // device's locale.
        musculo1.setText(R.string.musculo_12);

        TextView musculo2 = dialog.findViewById(R.id.musculo_2);
        musculo2.setText(R.string.musculo_5);

        /**
         * Nombre Ejercicios
         */

        TextView nameEjercicio01 = dialog.findViewById(R.id.text01);
        nameEjercicio01.setText(R.string.barra_m3_1);

        TextView nameEjercicio02 = dialog.findViewById(R.id.text02);
        nameEjercicio02.setText(R.string.barra_m3_15);

        TextView nameEjercicio03 = dialog.findViewById(R.id.text03);
        nameEjercicio03.setText(R.string.barra_m3_5);

        TextView nameEjercicio04 = dialog.findViewById(R.id.text04);
        nameEjercicio04.setText(R.string.barra_m3_8);

        TextView nameEjercicio05 = dialog.findViewById(R.id.text05);
        nameEjercicio05.setText(R.string.barra_m3_18);

        TextView nameEjercicio06 = dialog.findViewById(R.id.text06);
        nameEjercicio06.setText(R.string.barra_m3_18);

        TextView nameEjercicio07 = dialog.findViewById(R.id.text07);
        nameEjercicio07.setText(R.string.barra_m3_19);

        TextView nameEjercicio08 = dialog.findViewById(R.id.text08);
        nameEjercicio08.setText(R.string.barra_m3_12);

        /**
         * GIFs
         */

        GifImageView gif01 = dialog.findViewById(R.id.gif01);
        try {
            // The whole GIF is read into memory before it is handed to the view. If the asset
            // can't be opened, the `IOException` is swallowed: only this GIF slot stays empty, and
            // the dialog still builds and shows.
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m3_1.gif"));
            gif01.setBytes(bytes);
            gif01.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gif02 = dialog.findViewById(R.id.gif02);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m3_15.gif"));
            gif02.setBytes(bytes);
            gif02.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gif03 = dialog.findViewById(R.id.gif03);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m3_5.gif"));
            gif03.setBytes(bytes);
            gif03.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gif04 = dialog.findViewById(R.id.gif04);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m3_8.gif"));
            gif04.setBytes(bytes);
            gif04.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gif05 = dialog.findViewById(R.id.gif05);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m3_18.gif"));
            gif05.setBytes(bytes);
            gif05.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gif06 = dialog.findViewById(R.id.gif06);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m3_18.gif"));
            gif06.setBytes(bytes);
            gif06.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gif07 = dialog.findViewById(R.id.gif07);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m3_19.gif"));
            gif07.setBytes(bytes);
            gif07.startAnimation();
        } catch (IOException ignored) {
        }

        GifImageView gif08 = dialog.findViewById(R.id.gif08);
        try {
            byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m3_12.gif"));
            gif08.setBytes(bytes);
            gif08.startAnimation();
        } catch (IOException ignored) {
        }

        /**
         * Secs
         */

        TextView secs01 =  dialog.findViewById(R.id.secs01);
        // Passing a `String` shows the literal text. Calling `setText(35)` with an `int` would
        // instead look up resource id 35 and fail.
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

        // Showing the dialog comes last, so it appears with all its texts set and the GIF
        // animations already started.
        dialog.show();
    }

}
