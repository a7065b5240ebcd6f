/*
 * Shows a list of Word rows as cards, each with a name, a part-of-speech label, a GIF read from
 * the app's assets and an add/remove button backed by a SQLite table through DBSQLiteHandler.
 * During binding, the adapter asks the database whether the word is stored, then sets the button's
 * drawable and a "filled" or "empty" tag. The button's handler reads that tag to choose between
 * addWord and removeWord, and an add offers undo through a Snackbar. Row clicks go to the
 * ClickListener given to setListener, and setFilter swaps in another list.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.Dia1.Adapter;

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
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.sqlite.DBSQLiteHandler;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.utility.SharedPreference;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class RecyclerAdapter7 extends RecyclerView.Adapter<RecyclerAdapter7.ItemsViewHolder> {

    public List<Word> favouriteWords = new ArrayList<>();
    private List<Word> wordsList;
    Context mContext;
    protected DBSQLiteHandler dbHandler;
    int mPreviousPosition = -1;
    /**
     * Each list's own listener: the day's six lists share this class, so a static one would send
     * every list's row clicks to whichever list set it last.
     */
    ClickListener clickListener;
    public ArrayList<Word> wordsListDB = new ArrayList<>();

    SharedPreference mSharedPreference;

    public RecyclerAdapter7(Context mContext, List<Word> wordsList) {

        this.wordsList = wordsList;
        this.mContext = mContext;
        // Every database read and write in this adapter goes through this handler, which is
        // created once per adapter.
        this.dbHandler = new DBSQLiteHandler(mContext);
        // The cast requires the caller's list to be an ArrayList, or the constructor throws
        // ClassCastException; afterwards both fields point at the same list object.
        this.wordsListDB = (ArrayList<Word>) wordsList;
    }

    @Override
    public ItemsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_mirutina, parent, false);

        ItemsViewHolder itemsViewHolder = new ItemsViewHolder(v);
        return itemsViewHolder;
    }

    @Override
    public void onBindViewHolder(final ItemsViewHolder holder, final int position) {

        // The position indexes the current wordsList, which setFilter can replace with a different
        // list.
        final Word word = wordsList.get(position);

        holder.txtViewWord.setText(word.getWord());
        holder.txtViewPOS.setText(word.getPartOfSpeech());

        try {
            // The whole asset named by getGif() is read into memory on every bind; if it can't be
            // opened or read, the GIF view is left as it is and binding goes on.
            byte[] bytes = IOUtils.toByteArray(mContext.getAssets().open(wordsList.get(position).getGif()));
            holder.gif.setBytes(bytes);
            holder.gif.startAnimation();
        } catch (final IOException e) {
        }

        // This runs a full getWords() query for each bound row, so scrolling hits the database
        // once per row shown.
        if (checkFavouriteItem(word)) {

            Drawable buttonImage = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_delete, null);
            buttonImage.setBounds(0, 0, 24, 24);
            holder.imgButtonFavourite.setBackground(buttonImage);
            // The tag is the only state the button handler reads. Both branches set it so that a
            // recycled holder does not keep the previous row's tag.
            holder.imgButtonFavourite.setTag("filled");

        } else {

            Drawable buttonImage = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_add, null);
            buttonImage.setBounds(0, 0, 24, 24);
            holder.imgButtonFavourite.setBackground(buttonImage);
            holder.imgButtonFavourite.setTag("empty");
        }
    }

    @Override
    public int getItemCount() {
        return wordsList.size();
    }

    /**
     * Holds one row's views and wires its two click paths: the whole row reports to the adapter's
     * ClickListener, and the favourite button adds or removes the bound word in the database,
     * flipping its tag and drawable to match.
     */
    public class ItemsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txtViewWord, txtViewPOS;
        ImageButton imgButtonFavourite;
        CardView cardView;
        TextView txtViewIcon;
        GifImageView gif;

        public ItemsViewHolder(View itemView) {

            super(itemView);

            txtViewWord = (TextView) itemView.findViewById(R.id.txtView_Word);
            txtViewPOS = (TextView) itemView.findViewById(R.id.txtView_PartOfSpeech);

            imgButtonFavourite = (ImageButton) itemView.findViewById(R.id.imgButton_Favourite);
            gif = (GifImageView) itemView.findViewById(R.id.gifImageView);

            // Clicks on the row itself go to the list's listener. The favourite button has its own
            // handler below.
            itemView.setOnClickListener(this);

            imgButtonFavourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    // Adds when the row shows "empty"; otherwise removes the word.
                    if (imgButtonFavourite.getTag().toString().equalsIgnoreCase("empty")) {

                        // The word is captured in a final local so that undo removes this same
                        // word even if the holder is rebound before the Snackbar action is tapped.
                        // getAdapterPosition() is -1 while a layout is pending, and get(-1) would
                        // throw.
                        final Word addedWord = wordsList.get(getAdapterPosition());
                        dbHandler.addWord(addedWord);

                        imgButtonFavourite.setTag("filled");

                        Drawable buttonImage = ResourcesCompat.getDrawable(v.getResources(), R.drawable.ic_delete, null);
                        buttonImage.setBounds(0, 0, 24, 24);
                        imgButtonFavourite.setBackground(buttonImage);

                        final Snackbar snackbar = Snackbar.make(v, R.string.addToRoutine, Snackbar.LENGTH_LONG)
                                .setAction(R.string.eliminar, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        dbHandler.removeWord(addedWord);
                                        imgButtonFavourite.setTag("empty");

                                        Drawable buttonImage = ResourcesCompat.getDrawable(view.getResources(), R.drawable.ic_add, null);
                                        buttonImage.setBounds(0, 0, 24, 24);
                                        imgButtonFavourite.setBackground(buttonImage);
                                        // Rebinding every row makes each one re-query the
                                        // database, so any other row showing the same word also
                                        // picks up the removal.
                                        notifyItemRangeChanged(0, getItemCount());
                                    }
                                });
                        snackbar.show();

                    } else {

                        // A removal made through the button offers no Snackbar undo; only adds get
                        // one.
                        dbHandler.removeWord(wordsList.get(getAdapterPosition()));

                        imgButtonFavourite.setTag("empty");

                        Drawable buttonImage = ResourcesCompat.getDrawable(v.getResources(), R.drawable.ic_add, null);
                        buttonImage.setBounds(0, 0, 24, 24);
                        imgButtonFavourite.setBackground(buttonImage);
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {

            // With no listener set, or after setListener(null), row clicks are ignored.
            if (clickListener != null) {
                clickListener.itemClicked(v, getAdapterPosition());
            }
        }
    }

    /**
     * Loads every stored word and returns true at the first one whose getWord() matches the given
     * word's, compared with ==. A null or empty result from the database yields false.
     */
    public boolean checkFavouriteItem(Word word) {

        ArrayList<Word> wordsListDBUpdated = dbHandler.getWords();
        boolean check = false;
        if (wordsListDBUpdated != null) {
            for (Word w : wordsListDBUpdated) {
                if (w.getWord() == word.getWord()) {
                    check = true;
                    break;
                } else
                    check = false;
            }
        }

        return check;
    }

    public void setListener(RecyclerAdapter7.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void itemClicked(View v, int position);
    }

    //Filtering the list of words
    public void setFilter(List<Word> listItems) {
        // Only the reference is swapped and nothing is copied; getItemCount and binding follow the
        // new list, while wordsListDB still holds the constructor's list.
        wordsList = listItems;
        notifyDataSetChanged();
    }
}
