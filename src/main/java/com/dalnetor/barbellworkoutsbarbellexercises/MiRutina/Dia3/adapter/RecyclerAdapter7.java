/*
 * Shows a list of Word items as cards, each with two text labels, a GIF read from the app's assets
 * and a button that adds the item to, or removes it from, a SQLite-backed store through
 * DBSQLiteHandler3. onBindViewHolder picks the button's icon by asking checkFavouriteItem, which
 * reads every stored word, and records that state as the button's tag. The button's click handler
 * reads the tag to choose between addWord and removeWord, then updates icon and tag itself. Row
 * clicks go to an optional ClickListener with the row's adapter position, and setFilter swaps the
 * displayed list.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.Dia3.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.felipecsl.gifimageview.library.GifImageView;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.model.Word;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.sqlite.DBSQLiteHandler3;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.utility.SharedPreference3;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class RecyclerAdapter7 extends RecyclerView.Adapter<RecyclerAdapter7.ItemsViewHolder> {

    Context mContext;
    private List<Word> wordsList;
    /** This list's own listener; the day's six lists share this class. */
    ClickListener clickListener;
    public List<Word> favouriteWords = new ArrayList<Word>();

    SharedPreference3 mSharedPreference;
    DBSQLiteHandler3 dbHandler;
    int mPreviousPosition = -1;

    public ArrayList<Word> wordsListDB = new ArrayList<>();

    /**
     * One store handler is opened per adapter, and every bind and click goes through that handler.
     */
    public RecyclerAdapter7(Context context, List<Word> wordsList) {
        this.wordsList = wordsList;
        this.mContext = context;
        dbHandler = new DBSQLiteHandler3(mContext);
        // The cast needs callers to pass an ArrayList, or a ClassCastException is thrown here;
        // wordsListDB then names the same list object as wordsList, and setFilter later repoints
        // only wordsList.
        wordsListDB = (ArrayList<Word>) wordsList;
    }

    @Override
    public ItemsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_mirutina, parent, false);
        return new ItemsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemsViewHolder holder, int position) {
        // position indexes the current wordsList, which after setFilter is the filtered list
        // rather than the one given to the constructor.
        Word words = wordsList.get(position);
        holder.txtViewWord.setText(words.getWord());
        holder.txtViewPOS.setText(words.getPartOfSpeech());

        // The whole asset is read into memory and handed to the GIF view as bytes; if opening or
        // reading fails the exception is swallowed, and the labels and button below are still
        // bound.
        try {
            InputStream istr = mContext.getAssets().open(wordsList.get(position).getGif());
            byte[] dataInBytes = IOUtils.toByteArray(istr);
            holder.gif.setBytes(dataInBytes);
            holder.gif.startAnimation();

        } catch (IOException e) {

        }

        // Icon and tag are always set together: the click handler trusts only the tag, so a row
        // showing ic_delete must carry "filled" and one showing ic_add must carry "empty".
        if (checkFavouriteItem(words)) {
            Drawable drawable = ResourcesCompat.getDrawable(mContext.getResources(),R.drawable.ic_delete, null);
            drawable.setBounds(0, 0, 24, 24);
            holder.imgButtonFavourite.setBackground(drawable);
            holder.imgButtonFavourite.setTag("filled");
        } else {
            Drawable drawable = ResourcesCompat.getDrawable(mContext.getResources(),R.drawable.ic_add, null);
            drawable.setBounds(0, 0, 24, 24);
            holder.imgButtonFavourite.setBackground(drawable);
            holder.imgButtonFavourite.setTag("empty");
        }

    }

    @Override
    public int getItemCount() {
        return wordsList.size();
    }

    /**
     * Each call reads all stored words from the database, and onBindViewHolder calls it once per
     * bound row. A null result or no match gives false.
     */
    public boolean checkFavouriteItem(Word checkWord) {
        boolean check = false;
        List<Word> word = dbHandler.getWords();
        if (word != null) {
            for (Word wordFav : word) {
                // getWord yields an int, so == compares the values directly.
                if (wordFav.getWord() == checkWord.getWord()) {
                    check = true;
                    break;
                }
            }
        }
        return check;
    }

    /**
     * Holds one row's views and wires two click paths: the whole row goes to onClick, while the
     * button has its own handler that changes the store directly.
     */
    public class ItemsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        GifImageView gif;
        TextView txtViewWord;
        TextView txtViewPOS;
        TextView txtViewIcon;
        ImageButton imgButtonFavourite;
        CardView cardView;

        public ItemsViewHolder(View itemView) {
            super(itemView);

            txtViewWord = itemView.findViewById(R.id.txtView_Word);
            txtViewPOS = itemView.findViewById(R.id.txtView_PartOfSpeech);
            imgButtonFavourite = itemView.findViewById(R.id.imgButton_Favourite);
            gif = itemView.findViewById(R.id.gifImageView);

            itemView.setOnClickListener(this);

            // Adding Snackbar to Action Button inside card
            imgButtonFavourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The tag set in onBindViewHolder or by an earlier click decides the action:
                    // "empty" adds the row's word, any other tag removes it.
                    if (imgButtonFavourite.getTag().toString().equalsIgnoreCase("empty")) {
                        // getAdapterPosition is read at click time, so it gives the row's current
                        // index in wordsList.
                        final Word addedWord = wordsList.get(getAdapterPosition());
                        dbHandler.addWord(addedWord);

                        imgButtonFavourite.setTag("filled");
                        Drawable drawable = ResourcesCompat.getDrawable(v.getResources(),R.drawable.ic_delete, null);
                        drawable.setBounds(0, 0, 24, 24);
                        imgButtonFavourite.setBackground(drawable);

                        Snackbar.make(v, R.string.addToRoutine,
                                Snackbar.LENGTH_LONG).setAction(R.string.eliminar, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The undo action removes the same word that was added, even if
                                // the list changed while the Snackbar was showing.
                                dbHandler.removeWord(addedWord);
                                imgButtonFavourite.setTag("empty");

                                Drawable drawable = ResourcesCompat.getDrawable(v.getResources(),R.drawable.ic_add, null);
                                drawable.setBounds(0, 0, 24, 24);
                                imgButtonFavourite.setBackground(drawable);
                                // Rebinding every row makes each one query the store again, so
                                // every row showing the same word also gets its icon and tag
                                // refreshed.
                                notifyItemRangeChanged(0, getItemCount());
                            }
                        }).show();

                    } else {
                        // This removal takes effect at once, with no Snackbar or undo, and no rows
                        // are rebound.
                        dbHandler.removeWord(wordsList.get(getAdapterPosition()));

                        imgButtonFavourite.setTag("empty");
                        Drawable drawable = ResourcesCompat.getDrawable(v.getResources(),R.drawable.ic_add, null);
                        drawable.setBounds(0, 0, 24, 24);
                        imgButtonFavourite.setBackground(drawable);
                    }

                }
            });
        }


        /**
         * Does nothing until a listener has been set through setListener.
         */
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.itemClicked(view, getAdapterPosition());
            }
        }

    }

    public void setListener(RecyclerAdapter7.ClickListener callback) {

        this.clickListener = callback;
    }

    public interface ClickListener {
        void itemClicked(View view, int position);
    }

    /**
     * Replaces the displayed list by reference and rebinds all rows; wordsListDB still refers to
     * the list given to the constructor.
     */
    public void setFilter(List<Word> filterdNames) {
        this.wordsList = filterdNames;
        notifyDataSetChanged();
    }


}
