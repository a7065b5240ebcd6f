/*
 * Binds a list of Word entries to rows that show two text resources, a GIF read from the app's
 * assets, and a button that adds the entry to or removes it from the routine store behind
 * DBSQLiteHandler5. On each bind the adapter asks the database whether the entry is stored, then
 * sets the button's icon and its "filled"/"empty" tag together. The button's click handler reads
 * that tag to choose between adding and removing, so the tag is the state that binding and
 * clicking share. Taps on the row itself go to the ClickListener set through setListener, along
 * with the adapter position.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.Dia5.adapter;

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
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.sqlite.DBSQLiteHandler5;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.utility.SharedPreference5;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class RecyclerAdapter7 extends RecyclerView.Adapter<RecyclerAdapter7.ItemsViewHolder> {
    DBSQLiteHandler5 dbHandler;
    SharedPreference5 mSharedPreference;
    public List<Word> favouriteWords = new ArrayList<>();
    Context mContext;
    int mPreviousPosition = -1;
    /** This list's own listener; the day's six lists share this class. */
    ClickListener clickListener;
    private List<Word> wordsList;
    public ArrayList<Word> wordsListDB = new ArrayList<>();

    public RecyclerAdapter7(Context context, List<Word> wordsList) {
        this.wordsList = wordsList;
        this.mContext = context;
        dbHandler = new DBSQLiteHandler5(mContext);
        // wordsListDB is the same list object as wordsList, not a copy, and the cast means a
        // caller must pass an ArrayList or construction throws ClassCastException.
        wordsListDB = (ArrayList<Word>) wordsList;

    }

    @Override
    public ItemsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_mirutina, parent, false);

        return new ItemsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemsViewHolder holder, int position) {

        Word word = wordsList.get(position);

        // getWord and getPartOfSpeech return int values, so setText looks them up as string
        // resource ids rather than printing the numbers.
        holder.txtViewWord.setText(word.getWord());
        holder.txtViewPOS.setText(word.getPartOfSpeech());


        // The GIF is read again on every bind from the asset path the Word holds; if opening or
        // reading fails, the IOException is dropped and the text and button are still bound below.
        try {
            //Leer imagenes del assets
            InputStream stream = mContext.getAssets().open(wordsList.get(position).getGif());
            //convertir el InputStream en byte[] usando apache-commons-io
            byte[] bytes = IOUtils.toByteArray(stream);
            //setear los bytes en la imagen
            holder.gif.setBytes(bytes);
            holder.gif.startAnimation();
        } catch (IOException ex) {
        }

        // The database is queried on every bind, so the icon reflects what is stored at bind time,
        // not a click made earlier on this recycled view.
        if (checkFavouriteItem(word)) {
            Drawable myDrawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_delete, null);
                myDrawable.setBounds(0, 0, 24, 24);
                 holder.imgButtonFavourite.setBackground(myDrawable);
                // Setting the tag here replaces any tag left by an earlier click on this recycled
                // holder, which keeps the icon and the tag in step for the new row.
                holder.imgButtonFavourite.setTag("filled");

        }

        else {
            Drawable myDrawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_add, null);
                myDrawable.setBounds(0, 0, 24, 24);
                 holder.imgButtonFavourite.setBackground(myDrawable);
                holder.imgButtonFavourite.setTag("empty");
        }
    }


    @Override
    public int getItemCount() {
        return wordsList.size();
    }

    /**
     * Scans every stored Word for one whose getWord value equals the candidate's; getWord is an
     * int, so == compares numbers. If the store holds entries with ids 5 and 9, a row with id 9
     * returns true on the second comparison and a row with id 7 returns false after both. A null
     * list from the handler gives false.
     */
    public boolean checkFavouriteItem(Word checkWord) {
        boolean check = false;
        List<Word> words = dbHandler.getWords();
        if (words != null) {
            for (Word word : words) {
                if (word.getWord() == checkWord.getWord()) {
                    check = true;
                    break;
                }
            }
        }
        return check;
    }

    public interface ClickListener {
        void itemClicked(View view, int position);
    }

    public void setListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class ItemsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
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
            itemView.setOnClickListener(this);

            imgButtonFavourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Adds when the row shows "empty"; otherwise removes the word.
                    if (imgButtonFavourite.getTag().toString().equalsIgnoreCase("empty")) {
                        // The position is read when the click happens, not when the holder is
                        // built, because the holder is reused for different rows.
                        final Word addedWord = wordsList.get(getAdapterPosition());
                        dbHandler.addWord(addedWord);
                        imgButtonFavourite.setTag("filled");
                        Drawable myDrawable = ResourcesCompat.getDrawable(v.getResources(), R.drawable.ic_delete, null);
                            myDrawable.setBounds(0, 0, 24, 24);
                            imgButtonFavourite.setBackground(myDrawable);

                        Snackbar.make(v, R.string.addToRoutine, Snackbar.LENGTH_LONG)
                                .setAction(R.string.eliminar, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The undo action removes the word that was added, even
                                        // if the holder has been recycled or the list has changed.
                                        dbHandler.removeWord(addedWord);
                                        imgButtonFavourite.setTag("empty");
                                        Drawable myDrawable = ResourcesCompat.getDrawable(view.getResources(), R.drawable.ic_add, null);
                                            myDrawable.setBounds(0, 0, 24, 24);
                                            imgButtonFavourite.setBackground(myDrawable);
                                        // Rebinding every row makes each one recompute its icon
                                        // and tag from the database, so rows this holder no longer
                                        // shows are brought back in line too.
                                        notifyItemRangeChanged(0, getItemCount());
                                    }
                                }).show();

                    }
                    else {
                        // Removal uses the word at the current position; unlike adding, it offers
                        // no undo and rebinds no other rows.
                        dbHandler.removeWord(wordsList.get(getAdapterPosition()));
                        imgButtonFavourite.setTag("empty");
                            Drawable myDrawable = ResourcesCompat.getDrawable(v.getResources(), R.drawable.ic_add, null);
                            myDrawable.setBounds(0, 0, 24, 24);
                            imgButtonFavourite.setBackground(myDrawable);

                    }
                }
            });
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // getAdapterPosition gives the row the holder shows at tap time, not the row it
                // was created for.
                clickListener.itemClicked(view, getAdapterPosition());
            }
        }
    }

    /**
     * Swaps in the new list and rebinds all rows; wordsListDB still points at the list given to
     * the constructor.
     */
    public void setFilter(List<Word> wordsList) {
        this.wordsList = wordsList;
        notifyDataSetChanged();
    }
}
