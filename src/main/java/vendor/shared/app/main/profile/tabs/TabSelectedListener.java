/*
 * Keeps a TabLayout's custom tab views styled by selection. The selected and unselected callbacks
 * both go to style(), which swaps text colour, weight and background; a reselect changes nothing.
 */
package vendor.shared.app.main.profile.tabs;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.symevia.vendorapp.R;

/**
 * Restyles the section_tab views of a TabLayout: the selected tab white and bold on the section
 * background, the others blue and plain with no background.
 */
public class TabSelectedListener implements TabLayout.OnTabSelectedListener {

    public final Context context;

    public TabSelectedListener(Context context) {
        this.context = context;
    }

    public void style(TabLayout.Tab tab, boolean selected) {
        View view = tab.getCustomView();
        // Tabs without a custom view are skipped. Any custom view must contain textViewSection and
        // linearLayoutSection, or the lookups below fail.
        if (view == null) {
            return;
        }
        TextView title = view.findViewById(R.id.textViewSection);
        title.setTextColor(ContextCompat.getColor(context, selected ? R.color.white_color : R.color.color_textView_blue));
        // Building from the current typeface keeps its family and changes only the weight.
        title.setTypeface(Typeface.create(title.getTypeface(), selected ? Typeface.BOLD : Typeface.NORMAL));
        // Resource id 0 removes the background.
        view.findViewById(R.id.linearLayoutSection).setBackgroundResource(selected ? R.drawable.section_tab_bg : 0);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        style(tab, true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        style(tab, false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
