/*
 * Shows a list of Word items as cards, each with a name, a part-of-speech text, an animated gif
 * read from assets and a button that adds the word to or removes it from a SQLite-backed routine.
 * onBindViewHolder asks the database through checkFavouriteItem whether the word is already
 * stored, then sets the button icon and an "empty"/"filled" tag. The button's click handler reads
 * that tag to decide between adding and removing. Row clicks are forwarded to the ClickListener
 * set through setListener, and setFilter swaps in a new list and redraws.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.Dia2.adapter;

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
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.sqlite.DBSQLiteHandler2;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.utility.SharedPreference2;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class RecyclerAdapter7 extends RecyclerView.Adapter<RecyclerAdapter7.ItemsViewHolder> {
    SharedPreference2 mSharedPreference;
    public List<Word> favouriteWords = new ArrayList<>();
    /**
     * Rows are always read from this list, and setFilter replaces it, so positions refer to the
     * list currently shown.
     */
    private List<Word> wordsList;
    Context mContext;
    /**
     * The constructor points this at the initial list, and setFilter leaves it alone, so it keeps
     * the unfiltered items.
     */
    public  ArrayList<Word> wordsListDB = new ArrayList<>();
    /**
     * Its stored words decide each row's icon, and the add/remove clicks write to it.
     */
    DBSQLiteHandler2 dbHandler;
    int mPreviousPosition = -1;

    public RecyclerAdapter7(Context context, List<Word> words) {
        this.wordsList = words;
        this.mContext = context;
        dbHandler = new DBSQLiteHandler2(mContext);
        // The given list must be an ArrayList or this cast throws ClassCastException.
        wordsListDB = (ArrayList<Word>) words;
    }

    @Override
    public ItemsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.list_row_mirutina, viewGroup, false);

        return new ItemsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ItemsViewHolder holder, final int position) {
        final Word obj = wordsList.get(position);
        holder.txtViewWord.setText(obj.getWord());
        holder.txtViewPOS.setText(obj.getPartOfSpeech());
        try {
            // The gif is read fully into memory from the asset path in the word, and an
            // IOException is caught so the text and button are still bound.
            byte[] bytes = IOUtils.toByteArray(mContext.getAssets().open(wordsList.get(position).getGif()));
            holder.gif.setBytes(bytes);
            holder.gif.startAnimation();
        } catch (IOException ex) {

        }


        // Queried on every bind so a recycled holder shows the stored state of its new word, not
        // the icon left from the previous one.
        if (checkFavouriteItem(obj)) {
            Drawable myIcon = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_delete, null);
            myIcon.setBounds(0, 0, 24, 24);
            holder.imgButtonFavourite.setBackground(myIcon);
            // The tag holds the state that the button's click handler compares against "empty".
            holder.imgButtonFavourite.setTag("filled");
        } else {
            Drawable myIcon = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_add, null);
            myIcon.setBounds(0, 0, 24, 24);
            holder.imgButtonFavourite.setBackground(myIcon);
            holder.imgButtonFavourite.setTag("empty");
        }





    }

    @Override
    public int getItemCount() {
        return wordsList.size();
    }


    /** This list's own listener; the day's six lists share this class. */
    ClickListener clickListener;

    /**
     * Finds the row's views once and registers both the row click and the add/remove button click.
     */
    public class ItemsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView txtViewWord, txtViewPOS;
        ImageButton imgButtonFavourite;
        GifImageView gif;
        CardView cardView;
        TextView txtViewIcon;

        public ItemsViewHolder(View itemView) {
            super(itemView);

            txtViewWord = (TextView) itemView.findViewById(R.id.txtView_Word);
            txtViewPOS = (TextView) itemView.findViewById(R.id.txtView_PartOfSpeech);
            imgButtonFavourite = (ImageButton) itemView.findViewById(R.id.imgButton_Favourite);
            gif = (GifImageView) itemView.findViewById(R.id.gifImageView);


            // The holder is its own row listener, so onClick below runs for taps outside the
            // button.
            itemView.setOnClickListener(this);

            imgButtonFavourite.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {

                    // Adds when the row shows "empty"; otherwise removes the word.
                    if (imgButtonFavourite.getTag().toString().equalsIgnoreCase("empty")) {
                        // The word is captured in a final local so the undo action removes exactly
                        // this word even if the row is rebound later.
                        final Word addedWord = wordsList.get(getAdapterPosition());
                        dbHandler.addWord(addedWord);
                        // Tag and icon are changed directly instead of rebinding, so the row flips
                        // state at once.
                        imgButtonFavourite.setTag("filled");
                        Drawable myIcon = ResourcesCompat.getDrawable(view.getResources(), R.drawable.ic_delete, null);
                        myIcon.setBounds(0, 0, 24, 24);
                        imgButtonFavourite.setBackground(myIcon);

                        Snackbar.make(view, R.string.addToRoutine, Snackbar.LENGTH_LONG)
                                .setAction(R.string.eliminar, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The undo action removes the word that was added, whatever
                                        // item the holder shows at that moment.
                                        dbHandler.removeWord(addedWord);
                                        imgButtonFavourite.setTag("empty");
                                        Drawable myIcon = ResourcesCompat.getDrawable(v.getResources(), R.drawable.ic_add, null);
                                        myIcon.setBounds(0, 0, 24, 24);
                                        imgButtonFavourite.setBackground(myIcon);
                                        // Rebinds every row so each icon is derived again from the
                                        // database after the undo.
                                        notifyItemRangeChanged(0, getItemCount());

                                    }
                                })
                                .show();
                    } else {
                        // Removal has no undo and triggers no rebind; only this row's tag and icon
                        // are updated.
                        dbHandler.removeWord(wordsList.get(getAdapterPosition()));
                        imgButtonFavourite.setTag("empty");
                        Drawable myIcon = ResourcesCompat.getDrawable(view.getResources(), R.drawable.ic_add, null);
                        myIcon.setBounds(0, 0, 24, 24);
                        imgButtonFavourite.setBackground(myIcon);
                    }

                }
            });
        }


        @Override
        public void onClick(View v) {
            // Row clicks go to the listener this list was given through setListener.
            if (clickListener != null) {
                clickListener.itemClicked(v, getAdapterPosition());
            }
        }
    }

    /**
     * Linear scan over all stored words; a null result from the database counts as not stored and
     * gives false.
     */
    public boolean checkFavouriteItem(Word checkWord) {
        boolean check = false;
        ArrayList<Word> words = dbHandler.getWords();
        if (words != null) {
            for (Word wrd : words) {
                // getWord() yields an int, so this compares the stored word's id with the row's
                // id; for example a row with the same string resource id as any stored entry
                // counts as present.
                if (wrd.getWord() == checkWord.getWord()) {
                    check = true;
                    break;
                }
            }
        }
        return check;
    }

    /**
     * Replaces any earlier listener; passing null turns row clicks off because onClick checks for
     * null.
     */
    public void setListener(ClickListener clickListener1) {
        clickListener = clickListener1;
    }

    public interface ClickListener {
        void itemClicked(View view, int position);
    }

    /**
     * Takes the given list as is and redraws every row, so later changes to that list show on the
     * next bind.
     */
    public void setFilter(List<Word> filterList){
        wordsList = filterList;
        notifyDataSetChanged();
    }

}
