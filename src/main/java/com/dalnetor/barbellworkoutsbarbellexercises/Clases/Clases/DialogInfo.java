package com.dalnetor.barbellworkoutsbarbellexercises.Clases.Clases;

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
 * A set's info dialog, as the sets' DialogInfo classes do it: the set's class hands over only its
 * data. Like them, it builds and shows the dialog on construction.
 */
public class DialogInfo {

    /**
     * Nine rows at most. A list with more than nine names throws while it is being filled.
     */
    private static final int[] TEXTOS = {R.id.text01, R.id.text02, R.id.text03, R.id.text04, R.id.text05,
            R.id.text06, R.id.text07, R.id.text08, R.id.text09};
    private static final int[] GIFS = {R.id.gif01, R.id.gif02, R.id.gif03, R.id.gif04, R.id.gif05,
            R.id.gif06, R.id.gif07, R.id.gif08, R.id.gif09};
    private static final int[] SEGUNDOS = {R.id.secs01, R.id.secs02, R.id.secs03, R.id.secs04, R.id.secs05,
            R.id.secs06, R.id.secs07, R.id.secs08, R.id.secs09};

    /**
     * Shows the given info dialog class, which like every set's dialog shows itself when built with
     * a Context.
     */
    public static void mostrar(Class<?> dialogInfo, Context context) {
        try {
            // Needs a public constructor that takes exactly a Context. Any reflective failure,
            // including an exception thrown by that constructor, is rethrown unchecked.
            dialogInfo.getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @param musculos the muscle groups shown in musculo_1, musculo_2 (none where the layout has none)
     */
    protected DialogInfo(Context context, int layout, int[] musculos, int[] nombres, String[] gifs,
                         String segundos) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(layout);

        ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
        buttonCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Runs after setContentView, so the ids resolve inside the dialog's own views.
        mostrarLista(context, dialog.getWindow().getDecorView(), musculos, nombres, gifs, segundos);

        dialog.show();
    }

    /**
     * Fills a set's exercise list, as the level screens and info dialogs show it: the muscle groups
     * (none where the layout has none), and each exercise's name, gif and seconds.
     */
    static void mostrarLista(Context context, View lista, int[] musculos, int[] nombres, String[] gifs,
                             String segundos) {
        // A one-element array throws on musculos[1]. Use either none or at least two.
        if (musculos.length > 0) {
            ((TextView) lista.findViewById(R.id.musculo_1)).setText(musculos[0]);
            ((TextView) lista.findViewById(R.id.musculo_2)).setText(musculos[1]);
        }
        for (int i = 0; i < nombres.length; i++) {
            ((TextView) lista.findViewById(TEXTOS[i])).setText(nombres[i]);
            GifImageView gif = lista.findViewById(GIFS[i]);
            // A missing or unreadable gif asset leaves that row's gif blank. The name and seconds
            // are still filled.
            try {
                gif.setBytes(IOUtils.toByteArray(context.getAssets().open(gifs[i])));
                gif.startAnimation();
            } catch (IOException e) {
            }
            ((TextView) lista.findViewById(SEGUNDOS[i])).setText(segundos);
        }
    }
}
