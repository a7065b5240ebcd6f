/*
 * Builds and shows an info dialog entirely inside its constructor. The dialog fills eight name
 * rows, eight animated GIFs and eight fixed text cells under two muscle headings. Callers only
 * construct it with a Context that can host a dialog, and need keep no reference, because the
 * close button's listener holds the dialog and dismisses it. Each row's string resource and GIF
 * asset share the same base name, so rows 1 to 4 draw on the barra_m1 set and rows 5 to 8 on the
 * barra_m8 set shown under the second heading.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_1;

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
import java.util.Objects;

import org.apache.commons.io.IOUtils;

public class DialogInfoClase9Entreno1 {


	public DialogInfoClase9Entreno1(Context context) {

		final Dialog dialog = new Dialog(context);
		// The title feature has to be requested before setContentView, which is why these window
		// settings come first; the transparent background lets the layout's own shape show instead
		// of the default dialog frame.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		// requireNonNull throws straight away if the dialog has no window, instead of failing
		// later.
		Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The layout must contain every id looked up below, because a missing one makes
		// findViewById return null and the following setText or setBytes call throw.
		dialog.setContentView(R.layout.cuadro_dialogo_tipo_rutina_weider_dos_musculos);

		ImageView buttonCerrar = dialog.findViewById(R.id.buttonCerrar);
		buttonCerrar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		TextView musculo_1 = dialog.findViewById(R.id.musculo_1);
		musculo_1.setText(R.string.musculo_1);
		TextView musculo_2 = dialog.findViewById(R.id.musculo_2);
		musculo_2.setText(R.string.musculo_8);

		// Order matters: textNN must name the same exercise as the asset loaded into gifNN, so
		// each name sits beside its own animation.
		TextView text01 = dialog.findViewById(R.id.text01);
		text01.setText(R.string.barra_m1_1);
		TextView text02 = dialog.findViewById(R.id.text02);
		text02.setText(R.string.barra_m1_7);
		TextView text03 = dialog.findViewById(R.id.text03);
		text03.setText(R.string.barra_m1_5);
		TextView text04 = dialog.findViewById(R.id.text04);
		text04.setText(R.string.barra_m1_8);
		TextView text05 = dialog.findViewById(R.id.text05);
		text05.setText(R.string.barra_m8_3);
		TextView text06 = dialog.findViewById(R.id.text06);
		text06.setText(R.string.barra_m8_7);
		TextView text07 = dialog.findViewById(R.id.text07);
		text07.setText(R.string.barra_m8_10);
		TextView text08 = dialog.findViewById(R.id.text08);
		text08.setText(R.string.barra_m8_8);


		// Each GIF is read fully into a byte array from assets before being handed to the view; if
		// the asset is missing or unreadable the IOException is swallowed, that view stays blank,
		// and the remaining rows still load.
		GifImageView gif01 = (GifImageView) dialog.findViewById(R.id.gif01);
		try {
			byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m1_1.gif"));
			gif01.setBytes(bytes);
			gif01.startAnimation();
		} catch (IOException ignored) {
		}

		GifImageView gif02 = (GifImageView) dialog.findViewById(R.id.gif02);
		try {
			byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m1_7.gif"));
			gif02.setBytes(bytes);
			gif02.startAnimation();
		} catch (IOException ignored) {
		}

		GifImageView gif03 = (GifImageView) dialog.findViewById(R.id.gif03);
		try {
			byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m1_5.gif"));
			gif03.setBytes(bytes);
			gif03.startAnimation();
		} catch (IOException ignored) {
		}

		GifImageView gif04 = (GifImageView) dialog.findViewById(R.id.gif04);
		try {
			byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m1_8.gif"));
			gif04.setBytes(bytes);
			gif04.startAnimation();
		} catch (IOException ignored) {
		}

		GifImageView gif05 = (GifImageView) dialog.findViewById(R.id.gif05);
		try {
			byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m8_3.gif"));
			gif05.setBytes(bytes);
			gif05.startAnimation();
		} catch (IOException ignored) {
		}

		GifImageView gif06 = (GifImageView) dialog.findViewById(R.id.gif06);
		try {
			byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m8_7.gif"));
			gif06.setBytes(bytes);
			gif06.startAnimation();
		} catch (IOException ignored) {
		}

		GifImageView gif07 = (GifImageView) dialog.findViewById(R.id.gif07);
		try {
			byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m8_10.gif"));
			gif07.setBytes(bytes);
			gif07.startAnimation();
		} catch (IOException ignored) {
		}

		GifImageView gif08 = (GifImageView) dialog.findViewById(R.id.gif08);
		try {
			byte[] bytes = IOUtils.toByteArray(context.getAssets().open("barra_m8_8.gif"));
			gif08.setBytes(bytes);
			gif08.startAnimation();
		} catch (IOException ignored) {
		}


		// Every row gets the same literal text rather than a value read from resources.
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


		// Shown last, after every view has been filled.
		dialog.show();
	}
}
