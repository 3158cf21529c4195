package com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import b.a.k.l;
import b.k.a.e_2;
import b.k.a.j;
import b.k.a.q;

import app.search.SearchImagesFragment;

import com.google.android.material.tabs.TabLayout;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows search results for the "searchstring" extra in a single tab.
 */
public class SearchActivity extends l {

    public TabLayout tabLayout;
    public ViewPager viewPager;


    /**
     * Static, so the results fragment can read the query; a newer search overwrites it.
     */
    public static String searchString;

    public String[] tabTitles = new String[]{
            "Wallpaper"
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        searchString = getIntent().getStringExtra("searchstring");

        w().c(true);
        w().d(true);
        setTitle(searchString);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        SearchPagerAdapter adapter = new SearchPagerAdapter(p());

        viewPager.setOffscreenPageLimit(1);

        // first tab - search results
        SearchImagesFragment galleryNewFragment = new SearchImagesFragment();

        adapter.fragments.add(galleryNewFragment);

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);


        // Needs one title per tab created by setupWithViewPager; a longer array would throw on the
        // null tab.
        for (int i = 0; i < tabTitles.length; i++) {
            tabLayout.c(i).a(tabTitles[i]);
        }


        tabLayout.a(new TabLayout.d_2() {
            @Override
            public void a(TabLayout.g_2 tab) {
            }

            @Override
            public void b(TabLayout.g_2 tab) {
            }

            @Override
            public void c(TabLayout.g_2 tab) {
            }
        });

        // Each tab gets an inflated TextView in the Aller font. The font is loaded again on every
        // pass, once per tab.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            Typeface typeface = Typeface.createFromAsset(getAssets(), "allerregular.ttf");

            //inflate custom tabs
            TextView tabTextView = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            //set type face
            tabTextView.setTypeface(typeface);
            //assign modified view
            tabLayout.c(i).e = tabTextView;

            TabLayout.g_2 tab = tabLayout.c(i);
            // Refreshes the tab so that the custom view assigned above is shown.
            tab.a();


        }


    }

    @Override
    public void onBackPressed() {
        HomeActivity.firstRestart = false;
        super.onBackPressed();
    }

    public class SearchPagerAdapter extends q {
        public final List<e_2> fragments = new ArrayList<>();

        public SearchPagerAdapter(j fm) {
            super(fm);
        }


        @Override
        public e_2 b(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    public boolean z() {
        onBackPressed();
        return true;
    }
}
