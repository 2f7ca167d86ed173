/*
 * Gives a ViewPager one plain page per section. Each page is a single centred TextView inflated
 * from the filter-option row, added to the container in instantiateItem and removed in
 * destroyItem. Tab-strip titles always come from the section titles, while showTitles only decides
 * whether the page itself shows its title or stays blank. The page view doubles as the page's key,
 * which is what isViewFromObject compares.
 */
package vendor.mobile.app.main.sections.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.vendor.core.main.orders.tabs.TabItem;

import com.symevia.vendorapp.R;

import java.util.ArrayList;

/**
 * A page per section of a branch, titled with the section's title; showTitles also writes the
 * title on the page.
 */
public class SectionsAdapter extends PagerAdapter {

    public final Context context;
    public final ArrayList<TabItem> sections;
    public final boolean showTitles;

    public SectionsAdapter(Context context, ArrayList<TabItem> sections, boolean showTitles) {
        this.context = context;
        this.sections = sections;
        this.showTitles = showTitles;
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return sections.get(position).title;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The layout's root must be a TextView for this cast; it is not attached at inflation
        // because addView below adds it.
        TextView page = (TextView) LayoutInflater.from(context).inflate(R.layout.row_filter_option, container, false);
        page.setGravity(android.view.Gravity.CENTER);
        page.setText(showTitles ? sections.get(position).title : "");
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
