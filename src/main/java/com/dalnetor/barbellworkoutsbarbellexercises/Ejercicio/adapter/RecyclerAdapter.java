/*
 * Binds a list of Word items to rows inflated from list_row_ejercicio, filling two text views and
 * an animated gif read from the app's assets. RecyclerView calls onCreateViewHolder to build a row
 * and its holder, then onBindViewHolder to fill it for a position. Each holder registers itself as
 * its row's click handler and forwards taps to whatever ClickListener setListener last stored.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.Ejercicio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.felipecsl.gifimageview.library.GifImageView;
import com.dalnetor.barbellworkoutsbarbellexercises.Ejercicio.model.Word;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * Adapter for an exercise group's grid: each cell shows an exercise's name, muscle group and gif;
 * a tap on a cell goes to the listener with the cell's position in the list.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ItemsViewHolder> {

    /**
     * Held by reference, not copied, so getItemCount and binding see later changes to the caller's
     * list once the adapter is notified.
     */
    private List<Word> wordsList;
    Context mContext;
    ClickListener clickListener;

    public RecyclerAdapter(Context mContext, List<Word> wordsList) {
        this.mContext = mContext;
        this.wordsList = wordsList;
    }

    @Override
    public ItemsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_ejercicio, parent, false);
        return new ItemsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemsViewHolder holder, int position) {
        Word word = wordsList.get(position);
        holder.txtViewWord.setText(word.getWord());
        holder.txtViewPOS.setText(word.getPartOfSpeech());
        // The texts are set before this block, so when a gif asset fails to open and its
        // IOException is ignored, the name and group still show.
        try {
            holder.gif.setBytes(IOUtils.toByteArray(mContext.getAssets().open(word.getGif())));
            holder.gif.startAnimation();
        } catch (IOException e) {
        }
    }

    @Override
    public int getItemCount() {
        return wordsList.size();
    }

    public class ItemsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txtViewWord, txtViewPOS;
        GifImageView gif;

        public ItemsViewHolder(View itemView) {
            super(itemView);
            txtViewWord = (TextView) itemView.findViewById(R.id.txtView_Word);
            txtViewPOS = (TextView) itemView.findViewById(R.id.txtView_PartOfSpeech);
            gif = (GifImageView) itemView.findViewById(R.id.gifImageView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
                // removed, so a listener should check the index before using it against the list.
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
