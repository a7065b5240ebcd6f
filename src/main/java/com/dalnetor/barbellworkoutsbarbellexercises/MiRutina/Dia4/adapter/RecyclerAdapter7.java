/*
 * Binds a list of exercise entries to card rows. Each row shows two string resources, plays a GIF
 * read from the app's assets, and has a button that adds the entry to the DBSQLiteHandler4
 * database or removes it. onBindViewHolder asks checkFavouriteItem whether the entry is stored,
 * then sets the button's icon and its "empty"/"filled" tag to match. The button's click handler
 * reads that tag to choose between add and remove. Row taps go, with their adapter position, to
 * the ClickListener set through setListener, and setFilter swaps the displayed list and redraws
 * every row.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.Dia4.adapter;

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
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.sqlite.DBSQLiteHandler4;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.utility.SharedPreference4;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class RecyclerAdapter7 extends RecyclerView.Adapter<RecyclerAdapter7.ItemsViewHolder> {

    public List<Word> favouriteWords = new ArrayList<Word>();
    public ArrayList<Word> wordsListDB = new ArrayList<Word>();

    Context mContext;
    DBSQLiteHandler4 dbHandler;
    SharedPreference4 mSharedPreference;
    int mPreviousPosition = -1;

    /** This list's own listener; the day's six lists share this class. */
    ClickListener clickListener;

    /**
     * Holds one row's views. The button handler looks up wordsList at click time, so it follows
     * any list installed by setFilter.
     */
    public class ItemsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView txtViewWord, txtViewIcon, txtViewPOS;
        ImageButton imgButtonFavourite;
        CardView cardView;
        GifImageView gif;

        public ItemsViewHolder(final View itemView) {
            super(itemView);

            txtViewWord = (TextView)itemView.findViewById(R.id.txtView_Word);
            txtViewPOS = (TextView)itemView.findViewById(R.id.txtView_PartOfSpeech);
            imgButtonFavourite = (ImageButton)itemView.findViewById(R.id.imgButton_Favourite);
            gif = (GifImageView) itemView.findViewById(R.id.gifImageView);
            itemView.setOnClickListener(this);

            // The tag read here is written by onBindViewHolder, so this handler relies on the row
            // having been bound first. The comparison with "empty" ignores case.
            imgButtonFavourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Adds when the row shows "empty"; otherwise removes the word.
                    if (imgButtonFavourite.getTag().toString().equalsIgnoreCase("empty")) {
                        final Word addedWord = wordsList.get(getAdapterPosition());
                        // The entry is stored first, then the tag and icon flip, so a second press
                        // on the same row takes the remove branch.
                        dbHandler.addWord(addedWord);
                        imgButtonFavourite.setTag("filled");
                        Drawable image = ResourcesCompat.getDrawable(v.getResources(), R.drawable.ic_delete, null);
                        image.setBounds(0, 0, 24, 24);
                        imgButtonFavourite.setBackground(image);

                        // The undo action keeps its own reference to addedWord, so it removes the
                        // entry that was added even if this row has since been bound to another
                        // position.
                        Snackbar.make(v, R.string.addToRoutine, Snackbar.LENGTH_LONG)
                                .setAction(R.string.eliminar, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Undo removes the item and restores the add icon and
                                        // the "empty" tag, so the next press adds it again.
                                        dbHandler.removeWord(addedWord);
                                        imgButtonFavourite.setTag("empty");
                                        Drawable image = ResourcesCompat.getDrawable(view.getResources(), R.drawable.ic_add, null);
                                        image.setBounds(0, 0, 24, 24);
                                        imgButtonFavourite.setBackground(image);
                                        // Rebinding every row makes each one query the database
                                        // again, so all icons match the stored state after the
                                        // removal.
                                        notifyItemRangeChanged(0, getItemCount());

                                    }
                                }).show();

                    } else {
                        // Unlike undo, this branch updates only this row's tag and icon and asks
                        // for no rebind.
                        dbHandler.removeWord(wordsList.get(getAdapterPosition()));
                        imgButtonFavourite.setTag("empty");
                        Drawable image = ResourcesCompat.getDrawable(v.getResources(), R.drawable.ic_add, null);
                        image.setBounds(0, 0, 24, 24);
                        imgButtonFavourite.setBackground(image);
                    }
                }
            });

        }
        @Override
        public void onClick(View view) {
            // Taps are dropped while no listener is set.
            if (clickListener != null) {
                clickListener.itemClicked(view, getAdapterPosition());
            }
        }
    }
    private List<Word> wordsList;
    /**
     * wordsList and wordsListDB end up as the same list object. The cast requires the caller to
     * pass an ArrayList, or a ClassCastException is thrown here.
     */
    public RecyclerAdapter7(Context mContext, List<Word> wordsList) {
        this.wordsList = wordsList;
        this.mContext = mContext;
        dbHandler = new DBSQLiteHandler4(this.mContext);
        this.wordsListDB= (ArrayList<Word>) wordsList;
    }

    @Override
    public ItemsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_mirutina, parent, false);
        return new ItemsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemsViewHolder holder, int position) {
        Word word = wordsList.get(position);
        // getWord and getPartOfSpeech return ints, so setText treats them as string resource ids.
        holder.txtViewWord.setText(word.getWord());
        holder.txtViewPOS.setText(word.getPartOfSpeech());

        try
        {
            // The whole asset named by getGif is read into a byte array and handed to the view,
            // which then starts animating it. An IOException from opening or reading is caught,
            // and binding goes on to the button state.
            byte[] bytes = IOUtils.toByteArray(mContext.getAssets().open(wordsList.get(position).getGif()));
            holder.gif.setBytes(bytes);
            holder.gif.startAnimation();
        }
        catch (IOException ex)
        {

        }
        // This runs one database query per bind. The tag strings set here must match the "empty"
        // test in the click handler.
        if ((checkFavouriteItem(word))) {
            Drawable image = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_delete, null);
            image.setBounds( 0, 0, 24, 24 );
            holder.imgButtonFavourite.setBackground( image );
            holder.imgButtonFavourite.setTag("filled");
        } else {
            Drawable image = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_add, null);
            image.setBounds( 0, 0, 24, 24 );
            holder.imgButtonFavourite.setBackground( image );
            holder.imgButtonFavourite.setTag("empty");
        }


    }

    @Override
    public int getItemCount() {
        return wordsList.size();
    }

    /**
     * Loads every stored entry and matches on the int from getWord. A null list from getWords, or
     * no match, yields false. For example, an entry whose getWord() equals that of any stored
     * entry counts as stored, whatever its other fields are.
     */
    public boolean checkFavouriteItem(Word word) {
        boolean check = false;
        List<Word> words = dbHandler.getWords();
        if (words != null) {
            for (Word w : words) {
                if (w.getWord() == word.getWord()) {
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

    /**
     * Only wordsList is replaced; wordsListDB still refers to the list given to the constructor.
     */
    public void setFilter(List<Word> words) {
        wordsList = words;
        notifyDataSetChanged();
    }

    public interface ClickListener{
        void itemClicked(View view, int position);
    }

}
