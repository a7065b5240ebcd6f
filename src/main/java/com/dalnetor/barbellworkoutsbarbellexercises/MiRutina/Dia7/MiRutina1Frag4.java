/*
 * Shows a single-column list of Word entries with a banner ad at the bottom, and stores the tapped
 * entry's fields before opening WordActivity. onCreateView inflates the layout, starts the ad
 * load, opens the "spWords" preferences, attaches a RecyclerAdapter7 over wordsList and then fills
 * that list in prepareWordsList. When the adapter reports a tap, itemClicked writes each field of
 * the tapped Word into "spWords" under fixed keys and starts WordActivity. itemClicked relies on
 * the list and preferences set up in onCreateView, so that method must run first. The remaining
 * lifecycle callbacks pass pause, resume and destroy on to the banner.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.Dia7;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.Dia7.adapter.RecyclerAdapter7;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.model.Word;
import com.dalnetor.barbellworkoutsbarbellexercises.MiRutina.wordActivity.WordActivity;
import com.dalnetor.barbellworkoutsbarbellexercises.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself with the adapter as its ClickListener, so taps on rows come back to itemClicked
 * with the row's adapter position.
 */
public class MiRutina1Frag4 extends Fragment implements RecyclerAdapter7.ClickListener {

    /**
     * Assigned only in onCreateView, which is why the lifecycle callbacks check it for null before
     * using it.
     */
    private AdView mBottomBanner;
    /**
     * Opened in onCreateView and written in itemClicked. The same file name and keys are reused on
     * every tap, so only the most recent tap's values stay stored.
     */
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;
    private Context mContext;
    /**
     * Passed to AdRequest.Builder.addTestDevice when the banner's request is built.
     */
    public static final String DEVICE_ID = "YOUR_TEST_DEVICE_ID";

	private RecyclerView mRecyclerView;
	/**
	 * Backs both the adapter and itemClicked. The adapter position of a row is used directly as an
	 * index into this list.
	 */
	private List<Word> wordsList;
	/**
	 * Package-private, unlike the other fields. It is created over wordsList in onCreateView.
	 */
	RecyclerAdapter7 mRecyclerAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.activity_ejercicio_mirutina, container, false);

        mBottomBanner = (AdView) rootView.findViewById(R.id.av_bottom_banner);
        // Runs right after the AdView is found, so the ad starts loading while the rest of the
        // view is being set up.
        setUpBottomBanner();

        // MODE_PRIVATE limits the "spWords" file to this app. itemClicked writes to it through
        // this reference.
        mSharedPreferences = getActivity().getSharedPreferences("spWords",Context.MODE_PRIVATE);

        // A fresh list on every onCreateView, so recreating the view does not append a second copy
        // of the entries.
        wordsList = new ArrayList<>();

		mRecyclerView = (RecyclerView)rootView.findViewById(R.id.reciclador);
		mRecyclerAdapter = new RecyclerAdapter7(getContext(), wordsList);
		// Tells the RecyclerView that its own size does not depend on the adapter's contents, so
		// item changes do not force a full relayout of the RecyclerView.
		mRecyclerView.setHasFixedSize(true);
		// Connects the adapter's click callbacks to itemClicked.
		mRecyclerAdapter.setListener(this);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		// A grid with a span count of 1 lays the rows out as a single vertical column.
		RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 1);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.setAdapter(mRecyclerAdapter);
		// Fills the list synchronously, before the view is returned from onCreateView and laid
		// out.
		prepareWordsList();

        return rootView;
    }

	@Override
	public void itemClicked(View view, int position) {
		// position comes from the adapter and must fall within 0 to size minus one. Otherwise get
		// throws IndexOutOfBoundsException.
		Word word = wordsList.get(position);
		int codWord = word.getWord();
		int codPos = word.getPartOfSpeech();
		String gif = word.getGif();
		int texto = word.getTexto();
		String notas = word.getNotas();
		String video = word.getVideo();
		String reps = word.getReps();
		String series = word.getSeries();
		String peso = word.getPeso();
		// A new editor for each tap. None of the puts below take effect until commit.
		mEditor = mSharedPreferences.edit();
		mEditor.putInt("word",codWord);
		mEditor.putInt("pos",codPos);
		mEditor.putString("gif",gif);
		mEditor.putInt("texto",texto);
		mEditor.putString("notas",notas);
		mEditor.putString("video",video);
		mEditor.putString("reps",reps);
		mEditor.putString("series",series);
		mEditor.putString("peso",peso);
		// commit writes synchronously, unlike apply, so all nine values are stored before the next
		// line starts the activity.
		mEditor.commit();
		// Starts WordActivity with a plain Intent that carries no extras. The tapped entry's data
		// goes only through the "spWords" preferences written above.
		startActivity(new Intent(getContext(),WordActivity.class));
	}

	/**
	 * Appends 52 Word entries in a fixed order, and that order sets each entry's adapter position.
	 * For example, the first entry built here is the one returned for position 0 in itemClicked.
	 * Every entry passes R.string.musculo_6 as its third argument. A second call on the same list
	 * would append all 52 again, so onCreateView calls it only on a freshly created list.
	 */
	private void prepareWordsList() {
		// The first ten entries pass the same string resource as both their second and fifth
		// arguments, and their gif file names follow the resource names.
		Word word = new Word("sZkBV9rtU_k", R.string.barra_m6_1,R.string.musculo_6,"barra_m6_1.gif",R.string.barra_m6_1,"D7_M6_Notas_1","D7_M6_Reps_1","D7_M6_Series_1","D7_M6_Peso_1");
		wordsList.add(word);
		word = new Word("NLAkcuUknEo", R.string.barra_m6_2,R.string.musculo_6,"barra_m6_2.gif",R.string.barra_m6_2,"D7_M6_Notas_2","D7_M6_Reps_2","D7_M6_Series_2","D7_M6_Peso_2");
		wordsList.add(word);
		word = new Word("oqsJHWUQLtI", R.string.barra_m6_3,R.string.musculo_6,"barra_m6_3.gif",R.string.barra_m6_3,"D7_M6_Notas_3","D7_M6_Reps_3","D7_M6_Series_3","D7_M6_Peso_3");
		wordsList.add(word);
		word = new Word("gOW7JYrP3xw", R.string.barra_m6_4,R.string.musculo_6,"barra_m6_4.gif",R.string.barra_m6_4,"D7_M6_Notas_4","D7_M6_Reps_4","D7_M6_Series_4","D7_M6_Peso_4");
		wordsList.add(word);
		word = new Word("m0ehlaZL1TM", R.string.barra_m6_5,R.string.musculo_6,"barra_m6_5.gif",R.string.barra_m6_5,"D7_M6_Notas_5","D7_M6_Reps_5","D7_M6_Series_5","D7_M6_Peso_5");
		wordsList.add(word);
		word = new Word("k17nuDRp2l0", R.string.barra_m6_6,R.string.musculo_6,"barra_m6_6.gif",R.string.barra_m6_6,"D7_M6_Notas_6","D7_M6_Reps_6","D7_M6_Series_6","D7_M6_Peso_6");
		wordsList.add(word);
		word = new Word("6ziWZDfg4no", R.string.barra_m6_7,R.string.musculo_6,"barra_m6_7.gif",R.string.barra_m6_7,"D7_M6_Notas_7","D7_M6_Reps_7","D7_M6_Series_7","D7_M6_Peso_7");
		wordsList.add(word);
		word = new Word("w8tq3-9aLWc", R.string.barra_m6_8,R.string.musculo_6,"barra_m6_8.gif",R.string.barra_m6_8,"D7_M6_Notas_8","D7_M6_Reps_8","D7_M6_Series_8","D7_M6_Peso_8");
		wordsList.add(word);
		word = new Word("GPAhm5A-am4", R.string.barra_m6_9,R.string.musculo_6,"barra_m6_9.gif",R.string.barra_m6_9,"D7_M6_Notas_9","D7_M6_Reps_9","D7_M6_Series_9","D7_M6_Peso_9");
		wordsList.add(word);
		word = new Word("2UcTzFrPGJ0", R.string.barra_m6_10,R.string.musculo_6,"barra_m6_10.gif",R.string.barra_m6_10,"D7_M6_Notas_10","D7_M6_Reps_10","D7_M6_Series_10","D7_M6_Peso_10");
		wordsList.add(word);
		// From here on, each entry passes a separate Desc_ string resource as its fifth argument,
		// and the numbered key suffixes continue from 15 up to 56.
		word = new Word("qcRAk5ydfu0", R.string.z01,R.string.musculo_6,"z01.gif",R.string.Desc_z01,"D7_M6_Notas_15","D7_M6_Reps_15","D7_M6_Series_15","D7_M6_Peso_15");
		wordsList.add(word);
		word = new Word("HPfyY8XATxo", R.string.z07,R.string.musculo_6,"z07.gif",R.string.Desc_z07,"D7_M6_Notas_16","D7_M6_Reps_16","D7_M6_Series_16","D7_M6_Peso_16");
		wordsList.add(word);
		word = new Word("SzlE8B9SV6U", R.string.z15,R.string.musculo_6,"z15.gif",R.string.Desc_z15,"D7_M6_Notas_17","D7_M6_Reps_17","D7_M6_Series_17","D7_M6_Peso_17");
		wordsList.add(word);
		word = new Word("huQF5U68EGE", R.string.z19,R.string.musculo_6,"z19.gif",R.string.Desc_z19,"D7_M6_Notas_18","D7_M6_Reps_18","D7_M6_Series_18","D7_M6_Peso_18");
		wordsList.add(word);
		word = new Word("8DfxDglAL5Y", R.string.z22,R.string.musculo_6,"z22.gif",R.string.Desc_z22,"D7_M6_Notas_19","D7_M6_Reps_19","D7_M6_Series_19","D7_M6_Peso_19");
		wordsList.add(word);
		word = new Word("PCZJbQdYpsI", R.string.z32,R.string.musculo_6,"z32.gif",R.string.Desc_z32,"D7_M6_Notas_20","D7_M6_Reps_20","D7_M6_Series_20","D7_M6_Peso_20");
		wordsList.add(word);
		word = new Word("3HQdnyGzHEU", R.string.z34,R.string.musculo_6,"z34.gif",R.string.Desc_z34,"D7_M6_Notas_21","D7_M6_Reps_21","D7_M6_Series_21","D7_M6_Peso_21");
		wordsList.add(word);
		word = new Word("dfI5p6mjDFo", R.string.z41,R.string.musculo_6,"z41.gif",R.string.Desc_z41,"D7_M6_Notas_22","D7_M6_Reps_22","D7_M6_Series_22","D7_M6_Peso_22");
		wordsList.add(word);
		word = new Word("KM56YRZ-RJ8", R.string.z42,R.string.musculo_6,"z42.gif",R.string.Desc_z42,"D7_M6_Notas_23","D7_M6_Reps_23","D7_M6_Series_23","D7_M6_Peso_23");
		wordsList.add(word);
		word = new Word("4h8Kr1iYGqs", R.string.z43,R.string.musculo_6,"z43.gif",R.string.Desc_z43,"D7_M6_Notas_24","D7_M6_Reps_24","D7_M6_Series_24","D7_M6_Peso_24");
		wordsList.add(word);
		word = new Word("47MsLuknI1w", R.string.z44,R.string.musculo_6,"z44.gif",R.string.Desc_z44,"D7_M6_Notas_25","D7_M6_Reps_25","D7_M6_Series_25","D7_M6_Peso_25");
		wordsList.add(word);
		word = new Word("8BLeDR1QCwc", R.string.z48,R.string.musculo_6,"z48.gif",R.string.Desc_z48,"D7_M6_Notas_26","D7_M6_Reps_26","D7_M6_Series_26","D7_M6_Peso_26");
		wordsList.add(word);
		word = new Word("P7nsub4t6AE", R.string.z49,R.string.musculo_6,"z49.gif",R.string.Desc_z49,"D7_M6_Notas_27","D7_M6_Reps_27","D7_M6_Series_27","D7_M6_Peso_27");
		wordsList.add(word);
		word = new Word("E0H8ps7zvb8", R.string.z52,R.string.musculo_6,"z52.gif",R.string.Desc_z52,"D7_M6_Notas_28","D7_M6_Reps_28","D7_M6_Series_28","D7_M6_Peso_28");
		wordsList.add(word);
		word = new Word("aKRixbyS1wE", R.string.z53,R.string.musculo_6,"z53.gif",R.string.Desc_z53,"D7_M6_Notas_29","D7_M6_Reps_29","D7_M6_Series_29","D7_M6_Peso_29");
		wordsList.add(word);
		word = new Word("8ZT4m47m0bU", R.string.z54,R.string.musculo_6,"z54.gif",R.string.Desc_z54,"D7_M6_Notas_30","D7_M6_Reps_30","D7_M6_Series_30","D7_M6_Peso_30");
		wordsList.add(word);
		word = new Word("PefclAK8zFk", R.string.z56,R.string.musculo_6,"z56.gif",R.string.Desc_z56,"D7_M6_Notas_31","D7_M6_Reps_31","D7_M6_Series_31","D7_M6_Peso_31");
		wordsList.add(word);
		word = new Word("MqFVcLfKbnI", R.string.z57,R.string.musculo_6,"z57.gif",R.string.Desc_z57,"D7_M6_Notas_32","D7_M6_Reps_32","D7_M6_Series_32","D7_M6_Peso_32");
		wordsList.add(word);
		word = new Word("diViHOkOZyg", R.string.z59,R.string.musculo_6,"z59.gif",R.string.Desc_z59,"D7_M6_Notas_33","D7_M6_Reps_33","D7_M6_Series_33","D7_M6_Peso_33");
		wordsList.add(word);
		word = new Word("dfI5p6mjDFo", R.string.z60,R.string.musculo_6,"z60.gif",R.string.Desc_z60,"D7_M6_Notas_34","D7_M6_Reps_34","D7_M6_Series_34","D7_M6_Peso_34");
		wordsList.add(word);
		word = new Word("KM56YRZ-RJ8", R.string.z61,R.string.musculo_6,"z61.gif",R.string.Desc_z61,"D7_M6_Notas_35","D7_M6_Reps_35","D7_M6_Series_35","D7_M6_Peso_35");
		wordsList.add(word);
		word = new Word("W-whbDygCLM", R.string.z63,R.string.musculo_6,"z63.gif",R.string.Desc_z63,"D7_M6_Notas_36","D7_M6_Reps_36","D7_M6_Series_36","D7_M6_Peso_36");
		wordsList.add(word);
		word = new Word("kJTcAzsC1Go", R.string.z64,R.string.musculo_6,"z64.gif",R.string.Desc_z64,"D7_M6_Notas_37","D7_M6_Reps_37","D7_M6_Series_37","D7_M6_Peso_37");
		wordsList.add(word);
		word = new Word("CfPpScpPQVc", R.string.z73,R.string.musculo_6,"z73.gif",R.string.Desc_z73,"D7_M6_Notas_38","D7_M6_Reps_38","D7_M6_Series_38","D7_M6_Peso_38");
		wordsList.add(word);
		word = new Word("sFNgGBd9M7w", R.string.z75,R.string.musculo_6,"z75.gif",R.string.Desc_z75,"D7_M6_Notas_39","D7_M6_Reps_39","D7_M6_Series_39","D7_M6_Peso_39");
		wordsList.add(word);
		word = new Word("p4_2zLcvmLY", R.string.z79,R.string.musculo_6,"z79.gif",R.string.Desc_z79,"D7_M6_Notas_40","D7_M6_Reps_40","D7_M6_Series_40","D7_M6_Peso_40");
		wordsList.add(word);
		word = new Word("gRpViqO-H6M", R.string.z83,R.string.musculo_6,"z83.gif",R.string.Desc_z83,"D7_M6_Notas_41","D7_M6_Reps_41","D7_M6_Series_41","D7_M6_Peso_41");
		wordsList.add(word);
		word = new Word("-yK3pmNJ6eI", R.string.z92,R.string.musculo_6,"z92.gif",R.string.Desc_z92,"D7_M6_Notas_42","D7_M6_Reps_42","D7_M6_Series_42","D7_M6_Peso_42");
		wordsList.add(word);
		word = new Word("Q2eWSg5oHZw", R.string.z93,R.string.musculo_6,"z93.gif",R.string.Desc_z93,"D7_M6_Notas_43","D7_M6_Reps_43","D7_M6_Series_43","D7_M6_Peso_43");
		wordsList.add(word);
		word = new Word("CtCXpxIJpZs", R.string.z94,R.string.musculo_6,"z94.gif",R.string.Desc_z94,"D7_M6_Notas_44","D7_M6_Reps_44","D7_M6_Series_44","D7_M6_Peso_44");
		wordsList.add(word);
		word = new Word("GvXwMoOGGiE", R.string.z95,R.string.musculo_6,"z95.gif",R.string.Desc_z95,"D7_M6_Notas_45","D7_M6_Reps_45","D7_M6_Series_45","D7_M6_Peso_45");
		wordsList.add(word);
		word = new Word("R99ADR9aIxI", R.string.z96,R.string.musculo_6,"z96.gif",R.string.Desc_z96,"D7_M6_Notas_46","D7_M6_Reps_46","D7_M6_Series_46","D7_M6_Peso_46");
		wordsList.add(word);
		word = new Word("gcFTKTqT-1Y", R.string.z97,R.string.musculo_6,"z97.gif",R.string.Desc_z97,"D7_M6_Notas_47","D7_M6_Reps_47","D7_M6_Series_47","D7_M6_Peso_47");
		wordsList.add(word);
		word = new Word("sMMFQFeQhh8", R.string.z98,R.string.musculo_6,"z98.gif",R.string.Desc_z98,"D7_M6_Notas_48","D7_M6_Reps_48","D7_M6_Series_48","D7_M6_Peso_48");
		wordsList.add(word);
		word = new Word("eEH107-AsGI", R.string.z99,R.string.musculo_6,"z99.gif",R.string.Desc_z99,"D7_M6_Notas_49","D7_M6_Reps_49","D7_M6_Series_49","D7_M6_Peso_49");
		wordsList.add(word);
		word = new Word("v_vhmbfQRcE", R.string.z100,R.string.musculo_6,"z100.gif",R.string.Desc_z100,"D7_M6_Notas_50","D7_M6_Reps_50","D7_M6_Series_50","D7_M6_Peso_50");
		wordsList.add(word);
		word = new Word("zZxMxLtjVgI", R.string.z101,R.string.musculo_6,"z101.gif",R.string.Desc_z101,"D7_M6_Notas_51","D7_M6_Reps_51","D7_M6_Series_51","D7_M6_Peso_51");
		wordsList.add(word);
		word = new Word("qWGC6RQJqGk", R.string.z102,R.string.musculo_6,"z102.gif",R.string.Desc_z102,"D7_M6_Notas_52","D7_M6_Reps_52","D7_M6_Series_52","D7_M6_Peso_52");
		wordsList.add(word);
		word = new Word("DILcloQLjns", R.string.z103,R.string.musculo_6,"z103.gif",R.string.Desc_z103,"D7_M6_Notas_53","D7_M6_Reps_53","D7_M6_Series_53","D7_M6_Peso_53");
		wordsList.add(word);
		word = new Word("ee5gWZl_jPw", R.string.z104,R.string.musculo_6,"z104.gif",R.string.Desc_z104,"D7_M6_Notas_54","D7_M6_Reps_54","D7_M6_Series_54","D7_M6_Peso_54");
		wordsList.add(word);
		word = new Word("Yas0kF33MVE", R.string.z105,R.string.musculo_6,"z105.gif",R.string.Desc_z105,"D7_M6_Notas_55","D7_M6_Reps_55","D7_M6_Series_55","D7_M6_Peso_55");
		wordsList.add(word);
		word = new Word("iZVyrm-bR1Y", R.string.z106,R.string.musculo_6,"z106.gif",R.string.Desc_z106,"D7_M6_Notas_56","D7_M6_Reps_56","D7_M6_Series_56","D7_M6_Peso_56");
		wordsList.add(word);
	}
    private void setUpBottomBanner(){
        // Builds the request with DEVICE_ID registered as a test device, then loads it into the
        // banner.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
        mBottomBanner.loadAd(adRequest);
        // The listener is attached after loadAd has already been called. Both overridden callbacks
        // have empty bodies.
        mBottomBanner.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

	/** Called when the fragment is paused */
	@Override
	public void onPause()
	{
		// The superclass call comes first, as Fragment requires, and then the banner is paused.
		super.onPause();
		// The null check covers the case where this callback runs without onCreateView ever having
		// assigned the banner.
		if (mBottomBanner != null)
			mBottomBanner.pause();
	}

	/** Called when the fragment is resumed */
	@Override
	public void onResume()
	{
		// The superclass call comes first, and then the banner is resumed if it was ever assigned.
		super.onResume();
		if (mBottomBanner != null)
			mBottomBanner.resume();
	}

	/** Called before the fragment is destroyed */
	@Override
	public void onDestroy()
	{
		// The banner is destroyed in onDestroy rather than onDestroyView, so it is released only
		// when the fragment itself is destroyed.
		super.onDestroy();
		if (mBottomBanner != null)
			mBottomBanner.destroy();
	}
}
