/*
 * Hosts a three-tab pager whose pages are the wallpaper list, the categories screen and a GIF
 * screen, in that order. onCreateView fills the pager adapter's list before attaching it, links
 * the tab bar to the pager, overwrites each tab's text from tabTitles, then gives every tab a
 * custom text view with a font loaded from assets. Page changes report a user action and set the
 * home activity's filter icon, which only the first page shows.
 */
package app.ui.gifs;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ActivityUtils;

import com.google.android.material.tabs.TabLayout;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.HomeActivity;

import java.util.ArrayList;
import java.util.List;

public class WallpaperMainFragment extends Fragment {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public String[] tabTitles;

    /**
     * Serves pages straight from its fragments list by index; the list must be complete before the
     * adapter goes to the pager, since getCount reads its size.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();

        public MainPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }
    }

    public WallpaperMainFragment() {
        // Titles are matched to pages by index, so their order must follow the order the fragments
        // are added in onCreateView.
        this.tabTitles = new String[]{"Wallpaper", "Categories", "Live Walls"};
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_wallpaper_main, viewGroup, false);
        this.tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        this.viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        MainPagerAdapter pagerAdapter = new MainPagerAdapter(getChildFragmentManager());
        // A limit of 3 with only three pages keeps every page alive while swiping, so the
        // categories page's view and its auto-scroll are not torn down when the user leaves it.
        viewPager.setOffscreenPageLimit(3);
        Fragment wallpaperFragment = new WallpaperFragment();
        pagerAdapter.fragments.add(wallpaperFragment);
        Fragment categoriesFragment = new WallpaperCategoriesFragment();
        pagerAdapter.fragments.add(categoriesFragment);
        Fragment gifFragment = new GifFragment();
        pagerAdapter.fragments.add(gifFragment);
        viewPager.setAdapter(pagerAdapter);
        this.tabLayout.setupWithViewPager(this.viewPager);
        // Runs after setupWithViewPager, which builds the tabs from the adapter; the loop expects
        // at least as many tabs as titles, three here.
        for (int i = 0; i < this.tabTitles.length; i++) {
            this.tabLayout.getTabAt(i).setText(this.tabTitles[i]);
        }
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                ActivityUtils.onUserAction(getContext());
                // Position 0 shows the filter icon and positions 1 and 2 hide it; any other
                // position leaves it unchanged.
                if (position == 0) {
                    HomeActivity.filterIcon.setVisibility(View.VISIBLE);
                }
                if (position == 1) {
                    HomeActivity.filterIcon.setVisibility(View.GONE);
                }
                if (position == 2) {
                    HomeActivity.filterIcon.setVisibility(View.GONE);
                }
            }
        });
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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
        // Runs after the titles are set; each tab's default view is replaced by an inflated text
        // view using the font file from assets.
        for (int i = 0; i < this.tabLayout.getTabCount(); i++) {
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "allerregular.ttf");
            TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
            textView.setTypeface(typeface);
            // Use the custom text view as the tab's view
            TabLayout.Tab tab = this.tabLayout.getTabAt(i);
            tab.setCustomView(textView);
        }

        return view;
    }
}
