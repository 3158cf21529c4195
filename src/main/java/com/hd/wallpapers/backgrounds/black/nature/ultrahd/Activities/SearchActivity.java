/*
 * Shows results for a search query passed in the "searchstring" extra, in a pager with one tab
 * holding a results fragment. The query is kept in a static field and used as the screen title.
 * After the tabs are built from the adapter, each gets its text from tabTitles and then a custom
 * TextView using a font loaded from assets.
 */
package com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.search.SearchImagesFragment;

import com.google.android.material.tabs.TabLayout;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity {

    public TabLayout tabLayout;
    public ViewPager viewPager;


    /**
     * Static, so each onCreate overwrites it with the newest query.
     */
    public static String searchString;

    /**
     * The label loop reads getTabAt(i) for every index here, so this array must not be longer than
     * the adapter's page count.
     */
    public String[] tabTitles = new String[]{
            "Wallpaper"
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        searchString = getIntent().getStringExtra("searchstring");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle(searchString);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        SearchPagerAdapter adapter = new SearchPagerAdapter(getSupportFragmentManager());

        viewPager.setOffscreenPageLimit(1);

        // first tab - search results
        SearchImagesFragment resultsFragment = new SearchImagesFragment();

        // The fragment must be in the list before setAdapter, since getCount reports the list
        // size.
        adapter.fragments.add(resultsFragment);

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);


        // Runs after setupWithViewPager, because the tabs exist only once the adapter has been
        // attached.
        for (int i = 0; i < tabTitles.length; i++) {
            tabLayout.getTabAt(i).setText(tabTitles[i]);
        }


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // The typeface is loaded from the "allerregular.ttf" asset again on every pass, once
            // per tab.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "allerregular.ttf");

            //inflate custom tabs
            TextView tabTextView = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            //set type face
            tabTextView.setTypeface(typeface);
            //assign modified view

            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // The inflated view replaces the tab's default view.
            tab.setCustomView(tabTextView);


        }


    }

    @Override
    public void onBackPressed() {
        // Clears HomeActivity's static firstRestart flag before the default back handling.
        HomeActivity.firstRestart = false;
        super.onBackPressed();
    }

    /**
     * Position n returns the fragment at index n of the fragments list; the page count is the list
     * size.
     */
    public class SearchPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();

        public SearchPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's Up arrow runs the same path as the back key.
        onBackPressed();
        return true;
    }
}
