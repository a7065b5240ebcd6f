/*
 * Binds a list of Word items to rows that show two text fields, an animated GIF read from the
 * app's assets, and an add/remove button whose state comes from the DBSQLiteHandler6 store. Each
 * bind asks the handler for every stored word to pick the button icon, and records that choice in
 * the button's tag as "filled" or "empty". The button's click handler reads that tag to add or
 * remove the row's word, then flips the icon and tag itself. Row taps go, with the adapter
 * position, to whatever ClickListener was set through setListener. setFilter swaps the displayed
 * list.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.Dia6.adapter;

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
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.sqlite.DBSQLiteHandler6;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.utility.SharedPreference6;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class RecyclerAdapter7 extends RecyclerView.Adapter<RecyclerAdapter7.ItemsViewHolder> {

    Context mContext;
    public List<Word> favouriteWords = new ArrayList<>();
    int mPreviousPosition = -1;
    SharedPreference6 mSharedPreference;
    /**
     * After construction this is the very same list object as wordsList. setFilter replaces only
     * wordsList, so after a filter the two no longer refer to the same list.
     */
    public ArrayList<Word> wordsListDB = new ArrayList<>();
    private List<Word> wordsList;
    /**
     * Created once per adapter from the given context. Every favourite lookup, add and remove in
     * this class goes through it.
     */
    DBSQLiteHandler6 dbHandler;
    /** This list's own listener; the day's six lists share this class. */
    ClickListener clickListener;


    public RecyclerAdapter7(Context context, List<Word> wordsList){
        this.wordsList = wordsList;
        mContext = context;
        dbHandler = new DBSQLiteHandler6(mContext);
        // The cast requires the caller to pass an ArrayList. Any other List implementation throws
        // ClassCastException here.
        wordsListDB = (ArrayList<Word>) wordsList;
    }

    @Override
    public ItemsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_mirutina, parent, false);
        ItemsViewHolder ivh = new ItemsViewHolder(v);
        return ivh;
    }

    @Override
    public void onBindViewHolder(ItemsViewHolder holder, int position) {
        Word word = wordsList.get(position);
        holder.txtViewWord.setText(word.getWord());
        holder.txtViewPOS.setText(word.getPartOfSpeech());
        try {
            // Reads the whole asset named by getGif() into memory and hands the bytes to the
            // GifImageView. An asset that can't be opened or read is swallowed, so binding still
            // goes on to set the button state.
            byte[] gif = IOUtils.toByteArray(mContext.getAssets().open(wordsList.get(position).getGif()));
            holder.gif.setBytes(gif);
            holder.gif.startAnimation();
        } catch (IOException ex) {}
        // This runs a full getWords() read on every bind. The tag written below is what the
        // button's click handler checks, so icon and tag are always set together.
        if (checkFavouriteItem(word)) {
            Drawable img = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_delete, null);
            img.setBounds(0, 0, 24, 24);
            holder.imgButtonFavourite.setBackground(img);
            holder.imgButtonFavourite.setTag("filled");
        } else {
            Drawable img = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_add, null);
            img.setBounds( 0, 0, 24, 24);
            holder.imgButtonFavourite.setBackground(img);
            holder.imgButtonFavourite.setTag("empty");
        }
    }

    @Override
    public int getItemCount() {
        return wordsList.size();
    }

    /**
     * Holds one row's views and wires both the row tap and the add/remove button once, when the
     * row is inflated, not on each bind.
     */
    public class ItemsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView txtViewWord;
        TextView txtViewPOS;
        ImageButton imgButtonFavourite;
        TextView txtViewIcon;
        CardView cardView;
        GifImageView gif;

        public ItemsViewHolder(View itemView) {
            super(itemView);
            txtViewWord = (TextView) itemView.findViewById(R.id.txtView_Word);
            txtViewPOS = (TextView) itemView.findViewById(R.id.txtView_PartOfSpeech);
            imgButtonFavourite = (ImageButton) itemView.findViewById(R.id.imgButton_Favourite);
            gif = (GifImageView) itemView.findViewById(R.id.gifImageView);
            // The holder itself is the row's click listener; see onClick below.
            itemView.setOnClickListener(this);


            imgButtonFavourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Adds when the row shows "empty"; otherwise removes the word.
                    if (imgButtonFavourite.getTag().toString().equalsIgnoreCase("empty")) {
                        // getAdapterPosition is read at click time, so the word taken is the one
                        // the row currently shows.
                        final Word addedWord = wordsList.get(getAdapterPosition());
                        dbHandler.addWord(addedWord);
                        imgButtonFavourite.setTag("filled");
                        Drawable img = ResourcesCompat.getDrawable(v.getResources(), R.drawable.ic_delete, null);
                        img.setBounds(0, 0, 24, 24);
                        imgButtonFavourite.setBackground(img);
                        // The Snackbar offers an undo for LENGTH_LONG. If its action is never
                        // tapped, the added word stays in the store.
                        Snackbar.make(v, R.string.addToRoutine, Snackbar.LENGTH_LONG)
                                .setAction(R.string.eliminar, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The Snackbar action removes the word that was added,
                                        // even if the holder has since been rebound.
                                        dbHandler.removeWord(addedWord);
                                        imgButtonFavourite.setTag("empty");
                                        Drawable imgInner = ResourcesCompat.getDrawable(view.getResources(), R.drawable.ic_add, null);
                                        imgInner.setBounds(0, 0, 24, 24);
                                        imgButtonFavourite.setBackground(imgInner);
                                        // Rebinds every row so each icon and tag is recomputed
                                        // from the store, not only the button toggled here.
                                        notifyItemRangeChanged(0, getItemCount());
                                    }
                                })
                                .show();
                    } else {
                        // Removal has no undo action; the word comes from the row's current
                        // adapter position.
                        dbHandler.removeWord(wordsList.get(getAdapterPosition()));
                        imgButtonFavourite.setTag("empty");
                        Drawable img = ResourcesCompat.getDrawable(v.getResources(), R.drawable.ic_add, null);
                        img.setBounds(0, 0, 24, 24);
                        imgButtonFavourite.setBackground(img);

                    }
                }
            });
        }

        /**
         * Passes the adapter position at tap time. Nothing is sent when no listener was set.
         */
        @Override
        public void onClick(View v) {
            if(clickListener != null) {
                clickListener.itemClicked(v, getAdapterPosition());
            }
        }

    }

    /**
     * Scans the stored words and stops at the first whose getWord() equals this word's getWord()
     * under ==. A null list from the handler leaves check false. Example: stored values 5 and 9
     * and a row with 9; the second comparison matches and true is returned.
     */
    public boolean checkFavouriteItem(Word word) {
        boolean check = false;
        ArrayList<Word> favourites = dbHandler.getWords();
        if (favourites != null) {
            for (Word fav : favourites) {
                if (fav.getWord() == word.getWord()) {
                    check = true;
                    break;
                }
            }
        }
        return check;
    }

    public void setListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void itemClicked(View view, int position);
    }

    /**
     * Replaces the list that binding, counting and clicks read, then redraws all rows. The
     * caller's list is used as is, not copied.
     */
    public void setFilter(List<Word> wordsList) {
        this.wordsList = wordsList;
        notifyDataSetChanged();
    }

}
