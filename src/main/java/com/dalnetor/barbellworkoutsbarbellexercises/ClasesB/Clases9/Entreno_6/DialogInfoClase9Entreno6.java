/*
 * Builds and shows a title-less, cancelable dialog that lists the eight exercises of this routine:
 * two muscle headings, eight exercise names, eight looping GIFs read from the app assets, and a
 * 35-second label for each. The constructor does all the work and shows the dialog itself, so
 * callers only need to construct the object. The close icon is the only wired control, and it just
 * dismisses the dialog.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.ClasesB.Clases9.Entreno_6;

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

public class DialogInfoClase9Entreno6
{
	public DialogInfoClase9Entreno6(Context context)
	{
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		// A transparent window background lets the layout's own shape show instead of the default
		// dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.cuadro_dialogo_tipo_rutina_weider_dos_musculos);

		ImageView buttonClose = dialog.findViewById(R.id.buttonCerrar);
		buttonClose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		// The two heading slots get the string resources musculo_2 and musculo_9; the eight text
		// slots follow the same order as the GIF slots below, so text0N and gif0N always name and
		// show the same exercise (for example text04 and gif04 are both barra_m2_2).
		TextView musculo1 = dialog.findViewById(R.id.musculo_1);
		musculo1.setText(R.string.musculo_2);

		TextView musculo2 = dialog.findViewById(R.id.musculo_2);
		musculo2.setText(R.string.musculo_9);

		TextView text01 = dialog.findViewById(R.id.text01);
		text01.setText(R.string.barra_m2_1);

		TextView text02 = dialog.findViewById(R.id.text02);
		text02.setText(R.string.barra_m2_12);

		TextView text03 = dialog.findViewById(R.id.text03);
		text03.setText(R.string.barra_m2_3);

		TextView text04 = dialog.findViewById(R.id.text04);
		text04.setText(R.string.barra_m2_2);

		TextView text05 = dialog.findViewById(R.id.text05);
		text05.setText(R.string.barra_m9_3);

		TextView text06 = dialog.findViewById(R.id.text06);
		text06.setText(R.string.barra_m9_7);

		TextView text07 = dialog.findViewById(R.id.text07);
		text07.setText(R.string.barra_m9_1);

		TextView text08 = dialog.findViewById(R.id.text08);
		text08.setText(R.string.barra_m9_5);

		// Each GIF is read whole from assets into a byte array and starts animating at once; an
		// IOException is swallowed, so a missing asset leaves only that view empty while the rest
		// of the dialog still builds and shows.
		GifImageView gif01 = dialog.findViewById(R.id.gif01);
		try
		{
			gif01.setBytes(IOUtils.toByteArray(context.getAssets().open("barra_m2_1.gif")));
			gif01.startAnimation();
		}
		catch(IOException e)
		{

		}

		GifImageView gif02 = dialog.findViewById(R.id.gif02);
		try
		{
			gif02.setBytes(IOUtils.toByteArray(context.getAssets().open("barra_m2_12.gif")));
			gif02.startAnimation();
		}
		catch(IOException e)
		{

		}

		GifImageView gif03 = dialog.findViewById(R.id.gif03);
		try
		{
			gif03.setBytes(IOUtils.toByteArray(context.getAssets().open("barra_m2_3.gif")));
			gif03.startAnimation();
		}
		catch(IOException e)
		{

		}

		GifImageView gif04 = dialog.findViewById(R.id.gif04);
		try
		{
			gif04.setBytes(IOUtils.toByteArray(context.getAssets().open("barra_m2_2.gif")));
			gif04.startAnimation();
		}
		catch(IOException e)
		{

		}

		GifImageView gif05 = dialog.findViewById(R.id.gif05);
		try
		{
			gif05.setBytes(IOUtils.toByteArray(context.getAssets().open("barra_m9_3.gif")));
			gif05.startAnimation();
		}
		catch(IOException e)
		{

		}

		GifImageView gif06 = dialog.findViewById(R.id.gif06);
		try
		{
			gif06.setBytes(IOUtils.toByteArray(context.getAssets().open("barra_m9_7.gif")));
			gif06.startAnimation();
		}
		catch(IOException e)
		{

		}

		GifImageView gif07 = dialog.findViewById(R.id.gif07);
		try
		{
			gif07.setBytes(IOUtils.toByteArray(context.getAssets().open("barra_m9_1.gif")));
			gif07.startAnimation();
		}
		catch(IOException e)
		{

		}

		GifImageView gif08 = dialog.findViewById(R.id.gif08);
		try
		{
			gif08.setBytes(IOUtils.toByteArray(context.getAssets().open("barra_m9_5.gif")));
			gif08.startAnimation();
		}
		catch(IOException e)
		{

		}
		
		// The eight secs labels are set from literal text rather than a resource, so each row
		// reads 35 regardless of locale.
		TextView tx01 = dialog.findViewById(R.id.secs01);
		tx01.setText("35");

		TextView tx02 = dialog.findViewById(R.id.secs02);
		tx02.setText("35");

		TextView tx03 = dialog.findViewById(R.id.secs03);
		tx03.setText("35");

		TextView tx04 = dialog.findViewById(R.id.secs04);
		tx04.setText("35");

		TextView tx05 = dialog.findViewById(R.id.secs05);
		tx05.setText("35");
		
		TextView tx06 = dialog.findViewById(R.id.secs06);
		tx06.setText("35");

		TextView tx07 = dialog.findViewById(R.id.secs07);
		tx07.setText("35");

		TextView tx08 = dialog.findViewById(R.id.secs08);
		tx08.setText("35");

		// The dialog is shown only after every view is filled, so it never appears half populated.
		dialog.show();
	}
}
