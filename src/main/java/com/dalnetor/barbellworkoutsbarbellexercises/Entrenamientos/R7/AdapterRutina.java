/*
 * Turns a list of exercises into rows: onCreateViewHolder inflates list_row_rutina, and
 * onBindViewHolder fills a row from the Word at its position. It reads that row's gif bytes from
 * the app assets and starts the animation. The list object passed to the constructor is kept as
 * is, so additions the caller makes before layout show up as rows. Taps travel from the row's view
 * through ItemsViewHolder.onClick to the single ClickListener set with setListener.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.R7;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.felipecsl.gifimageview.library.GifImageView;
import com.dalnetor.barbellworkoutsbarbellexercises.Entrenamientos.Datos.Word;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * Adapter for a routine's exercises: each row shows the exercise's name, gif, reps and series,
 * and a tap on it goes to the listener with the row's position.
 */
public class AdapterRutina extends RecyclerView.Adapter<AdapterRutina.ItemsViewHolder> {

    private List<Word> wordsList;
    Context mContext;
    ClickListener clickListener;

    public AdapterRutina(Context mContext, List<Word> wordsList) {
        this.mContext = mContext;
        this.wordsList = wordsList;
    }

    @Override
    public ItemsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_rutina, parent, false);
        return new ItemsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemsViewHolder holder, int position) {
        Word word = wordsList.get(position);
        holder.titulo.setText(word.getTitulo());
        // A Word holds each label as a string resource id and each value as text, so this row
        // reads, for example, "<hint_reps text>: 15".
        holder.cantidad.setText(mContext.getString(word.getCantidad()) + ": " + word.getCantidad_a());
        holder.series.setText(mContext.getString(word.getSeries()) + ": " + word.getSeries_a());
        try {
            // The gif field is an asset file name such as "barra_m9_8.gif". The whole file is read
            // into a byte array and handed to the GifImageView before its animation starts.
            holder.gif.setBytes(IOUtils.toByteArray(mContext.getAssets().open(word.getGif())));
            holder.gif.startAnimation();
        } catch (IOException e) {
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the caller's list at the moment of asking, since the
        // adapter keeps no copy.
        return wordsList.size();
    }

    public class ItemsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titulo, cantidad, series;
        GifImageView gif;

        public ItemsViewHolder(View itemView) {
            super(itemView);
            titulo = (TextView) itemView.findViewById(R.id.titulo);
            cantidad = (TextView) itemView.findViewById(R.id.cantidad);
            series = (TextView) itemView.findViewById(R.id.series);
            gif = (GifImageView) itemView.findViewById(R.id.gifImageView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap before setListener has been called is ignored. getAdapterPosition() gives the
            // row's current index in wordsList.
            if (clickListener != null) {
                clickListener.itemClicked(v, getAdapterPosition());
            }
        }
    }

    public void setListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void itemClicked(View v, int position);
    }
}
