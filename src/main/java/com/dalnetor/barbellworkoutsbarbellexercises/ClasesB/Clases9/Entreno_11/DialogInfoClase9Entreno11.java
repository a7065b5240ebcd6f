/*
 * Builds and immediately shows a modal information dialog listing eight exercises in two groups of
 * four, each row with a label, an animated GIF and a seconds value. All the work happens in the
 * constructor, so a caller only creates an instance with a Context and keeps no reference. The
 * object holds no state, and the dialog is reached afterwards only through its own close listener.
 * Each GIF is read whole from the app's assets before being handed to its view, and a missing
 * asset leaves just that view blank while the rest of the dialog still appears.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_11;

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

public class DialogInfoClase9Entreno11 {
	
	/**
	 * The context must be able to host a window, such as an activity, because the dialog is shown
	 * from it before the constructor returns.
	 */
	@SuppressWarnings("deprecation")
	public DialogInfoClase9Entreno11(final Context context) {

		final Dialog dialog = new Dialog(context);
		// The no-title feature has to be requested before setContentView, since Android rejects
		// window feature requests once content has been added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		// A transparent window background leaves only the layout's own drawing visible, instead of
		// the default dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.cuadro_dialogo_tipo_rutina_weider_dos_musculos);
			
		// Lookups go through the dialog because these ids live in its layout, and they must come
		// after setContentView or they return null.
		ImageView cerrar = (ImageView) dialog.findViewById(R.id.buttonCerrar);
			
		cerrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                	dialog.dismiss();	
                }});

		//Nombres de los musculos
			
		TextView musculo_1 = (TextView) dialog.findViewById(R.id.musculo_1);
		// The two group headings; text01 to text04 below fill the first group and text05 to text08
		// the second.
		musculo_1.setText(R.string.musculo_8);

		TextView musculo_2 = (TextView) dialog.findViewById(R.id.musculo_2);
		musculo_2.setText(R.string.musculo_9);
			
		//Nombres de los ejercicios
			
		TextView text01 = (TextView) dialog.findViewById(R.id.text01);
		text01.setText(R.string.barra_m8_1);
		TextView text02 = (TextView) dialog.findViewById(R.id.text02);
		text02.setText(R.string.barra_m8_15);
		TextView text03 = (TextView) dialog.findViewById(R.id.text03);
		text03.setText(R.string.barra_m8_5);
		TextView text04 = (TextView) dialog.findViewById(R.id.text04);
		text04.setText(R.string.barra_m8_8);

		TextView text05 = (TextView) dialog.findViewById(R.id.text05);
		text05.setText(R.string.barra_m9_6);
		TextView text06 = (TextView) dialog.findViewById(R.id.text06);
		text06.setText(R.string.barra_m9_7);
		TextView text07 = (TextView) dialog.findViewById(R.id.text07);
		text07.setText(R.string.barra_m9_10);
		TextView text08 = (TextView) dialog.findViewById(R.id.text08);
		text08.setText(R.string.barra_m9_12);
			
		//Gif de los ejercicios
			
		GifImageView gifImageView01 = (GifImageView) dialog.findViewById(R.id.gif01);
       	try {
       		// Each asset name matches the string resource used for the label with the same number,
       		// so label N and GIF N describe the same exercise.
       		InputStream inputStream = context.getAssets().open("barra_m8_1.gif");
       		// The view takes raw bytes, so the whole file is read into memory first; on
       		// IOException the rest of the block is skipped and that view stays empty and
       		// unanimated.
       		byte[] bytes = IOUtils.toByteArray(inputStream);
       		gifImageView01.setBytes(bytes);
       		gifImageView01.startAnimation();
       	} catch (IOException ex) {
				
		}
			
		GifImageView gifImageView02 = (GifImageView) dialog.findViewById(R.id.gif02);
		try {
			InputStream inputStream = context.getAssets().open("barra_m8_15.gif");
			byte[] bytes = IOUtils.toByteArray(inputStream);
			gifImageView02.setBytes(bytes);
			gifImageView02.startAnimation();
		} catch (IOException ex) {
					
		}
			
		GifImageView gifImageView03 = (GifImageView) dialog.findViewById(R.id.gif03);
		try {
			InputStream inputStream = context.getAssets().open("barra_m8_5.gif");
			byte[] bytes = IOUtils.toByteArray(inputStream);
			gifImageView03.setBytes(bytes);
			gifImageView03.startAnimation();
		} catch (IOException ex) {
					
		}
			
		GifImageView gifImageView04 = (GifImageView) dialog.findViewById(R.id.gif04);
		try {
			InputStream inputStream = context.getAssets().open("barra_m8_8.gif");
			byte[] bytes = IOUtils.toByteArray(inputStream);
			gifImageView04.setBytes(bytes);
			gifImageView04.startAnimation();
		} catch (IOException ex) {
					
		}

		GifImageView gifImageView05 = (GifImageView) dialog.findViewById(R.id.gif05);
		try {
			InputStream inputStream = context.getAssets().open("barra_m9_6.gif");
			byte[] bytes = IOUtils.toByteArray(inputStream);
			gifImageView05.setBytes(bytes);
			gifImageView05.startAnimation();
		} catch (IOException ex) {

		}

		GifImageView gifImageView06 = (GifImageView) dialog.findViewById(R.id.gif06);
		try {
			InputStream inputStream = context.getAssets().open("barra_m9_7.gif");
			byte[] bytes = IOUtils.toByteArray(inputStream);
			gifImageView06.setBytes(bytes);
			gifImageView06.startAnimation();
		} catch (IOException ex) {

		}

		GifImageView gifImageView07 = (GifImageView) dialog.findViewById(R.id.gif07);
		try {
			InputStream inputStream = context.getAssets().open("barra_m9_10.gif");
			byte[] bytes = IOUtils.toByteArray(inputStream);
			gifImageView07.setBytes(bytes);
			gifImageView07.startAnimation();
		} catch (IOException ex) {

		}

		GifImageView gifImageView08 = (GifImageView) dialog.findViewById(R.id.gif08);
		try {
			InputStream inputStream = context.getAssets().open("barra_m9_12.gif");
			byte[] bytes = IOUtils.toByteArray(inputStream);
			gifImageView08.setBytes(bytes);
			gifImageView08.startAnimation();
		} catch (IOException ex) {

		}
			
		//Segundos de los ejercicios
			
		TextView secs01 = (TextView) dialog.findViewById(R.id.secs01);
		// Every row gets the same literal value of 35 rather than a resource.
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
			
		// show() comes last, so the dialog appears only after all eight rows are filled.
		dialog.show();
			
	}

}
