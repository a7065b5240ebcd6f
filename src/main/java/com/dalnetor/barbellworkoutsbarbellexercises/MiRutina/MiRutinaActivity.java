/*
 * Shows one day of the user's routine as six swiping tabs: the day comes from the intent, each
 * page is a fragment created by class name from that day's package, and the tab strip takes its
 * titles from the pager adapter.
 */
package com.dalnetor.barbellworkoutsbarbellexercises.MiRutina;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.dalnetor.barbellworkoutsbarbellexercises.R;

/**
 * One day of my routine (extra "dia", 1 to 7): its six exercise lists, DiaN.MiRutina1Frag1..6, one
 * a tab, titled by the muscle of the list's first exercise.
 */
public class MiRutinaActivity extends AppCompatActivity {

    private static final int[] MUSCULOS = {R.string.musculo_1, R.string.musculo_2, R.string.musculo_12,
            R.string.musculo_6, R.string.musculo_7, R.string.musculo_13};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirutina);

        // Day 1 when the extra is absent; extra 3 gives "...MiRutina.Dia3", so page 0 loads
        // "...MiRutina.Dia3.MiRutina1Frag1", and a day without such a class makes instantiate
        // fail.
        final String dia = getClass().getPackage().getName() + ".Dia" + getIntent().getIntExtra("dia", 1);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return Fragment.instantiate(MiRutinaActivity.this, dia + ".MiRutina1Frag" + (position + 1));
            }

            @Override
            public int getCount() {
                // The title array's length fixes the page count, so one more title needs a
                // matching MiRutina1Frag class in each day's package.
                return MUSCULOS.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(MUSCULOS[position]);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }
}
