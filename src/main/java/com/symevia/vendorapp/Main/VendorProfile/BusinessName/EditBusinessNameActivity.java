/*
 * Lets the user edit a localized vendor profile value on two swipeable tabs, one Arabic and one
 * English, each a LocalizedFieldFragment built from the VendorProfile passed under
 * "VendorProfileObjectKey". onCreate reads the profile, builds the pager adapter through
 * setupViewPager, binds the TabLayout to the pager and then replaces each tab with a custom
 * inflated view. The session language decides which tab comes first. Tab selection after startup
 * is handed to TabSelectedListener, which receives this activity.
 */
package com.symevia.vendorapp.Main.VendorProfile.BusinessName;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.vendor.core.common.BaseActivity;
import vendor.shared.app.common.ViewPagerAdapter;
import vendor.shared.app.main.profile.tabs.LocalizedFieldFragment;
import vendor.shared.app.main.profile.tabs.TabSelectedListener;
import vendor.shared.app.main.profile.model.VendorProfile;

import com.google.android.material.tabs.TabLayout;
import com.symevia.vendorapp.Common.CustomViews.ProgressActivity.ProgressActivity;
import com.symevia.vendorapp.Common.SessionManager;
import com.symevia.vendorapp.R;

import java.util.Objects;

public class EditBusinessNameActivity extends BaseActivity {

    public Context context;
    public SessionManager sessionManager;

    public LinearLayout backLayout;
    public TextView titleView;

    /**
     * May stay null when the launching Intent carries no profile; both fragments are then built
     * with null.
     */
    public VendorProfile vendorProfile;
    public LocalizedFieldFragment arabicFragment;
    public LocalizedFieldFragment englishFragment;

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public int sectionLayoutRes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_business_name);
        this.context = this;
        // sessionManager must exist before setupViewPager runs, because it reads isArabic() to
        // order the tabs.
        sessionManager = new SessionManager(this);

        if (getIntent().hasExtra("VendorProfileObjectKey")) {
            vendorProfile = (VendorProfile) getIntent().getSerializableExtra("VendorProfileObjectKey");
        }

        if (vendorProfile != null) {
            String hintText;
            switch (vendorProfile.type) {

                case Username:
                    hintText = context.getResources().getString(R.string.UsernameEN);
                    hintText= context.getResources().getString(R.string.UsernameAR);
                    break;

                case BusinessName: {
                    hintText = context.getResources().getString(R.string.BusinessName_en);
                    hintText = context.getResources().getString(R.string.BusinessName_ar);
                }
                break;

                case Addresss: {
                    hintText = context.getResources().getString(R.string.AddresssEn);
                    hintText = context.getResources().getString(R.string.AddresssAr);
                }
                break;
                case AboutProvider: {
                    hintText = context.getResources().getString(R.string.AboutEN);
                     hintText = context.getResources().getString(R.string.AboutAR);
                }
                break;

            }

        }

        ProgressActivity progressActivity = findViewById(R.id.progressActivity);
        titleView = findViewById(R.id.textViewTitle);
        backLayout = findViewById(R.id.linearLayoutBack);
        titleView.setText(context.getResources().getString(R.string.update_profile));

        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);

        // add adapter
        setupViewPager(viewPager);

        sectionLayoutRes = R.layout.section_tab;

        // setupWithViewPager makes one tab per adapter page, titled with the adapter's page
        // titles. The adapter must therefore already be set by setupViewPager, or getTabAt(i)
        // below could return null and requireNonNull would throw.
        tabLayout.setupWithViewPager(viewPager);
        // With the two fragments added in setupViewPager, this runs for i = 0 and i = 1.
        for (int i = 0; i < Objects.requireNonNull(viewPager.getAdapter()).getCount(); i++) {
            LinearLayout tab = (LinearLayout) LayoutInflater.from(context).inflate(sectionLayoutRes, tabLayout, false);

            TextView tabTitle = tab.findViewById(R.id.textViewSection);
            tabTitle.setText(viewPager.getAdapter().getPageTitle(i));

            LinearLayout tabLinearLayout = tab.findViewById(R.id.linearLayoutSection);

            // The pager was set to item 0, so on first display only tab 0 is marked selected.
            if (i == viewPager.getCurrentItem()) {
                tab.setSelected(true);
            }
            Resources resources = context.getResources();

            // Styling goes by position, not by selection state: tab 0 gets white bold text on
            // section_tab_bg, and every other tab gets blue normal text with no background.
            if (i == 0) {
                tabTitle.setTextColor(resources.getColor(R.color.white_color));
                tabLinearLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.section_tab_bg));
                tabTitle.setTypeface(tabTitle.getTypeface(), Typeface.BOLD);
            } else {
                tabTitle.setTextColor(resources.getColor(R.color.color_textView_blue));
                tabTitle.setTypeface(tabTitle.getTypeface(), Typeface.NORMAL);
                tabLinearLayout.setBackgroundDrawable(null);
            }

            // The custom view replaces the default tab content, so the title comes from
            // textViewSection instead of the TabLayout's own label.
            Objects.requireNonNull(tabLayout.getTabAt(i)).setCustomView(tab);
        }

        tabLayout.addOnTabSelectedListener(new TabSelectedListener(this));

        backLayout.setOnClickListener(v -> finish());
    }

    /**
     * Adds the fragments in session-language order. If isArabic() is true, the pages are Arabic
     * then English; otherwise English then Arabic. Either way, position 0 is the session language.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        if (sessionManager.isArabic()) {
            // A fragment is only created while its field is null, so a repeat call reuses the same
            // instances.
            if (arabicFragment == null) {
                arabicFragment = new LocalizedFieldFragment(vendorProfile, "ar");
            }
            adapter.addFragment(arabicFragment, context.getResources().getString(R.string.arabic));
            if (englishFragment == null) {
                englishFragment = new LocalizedFieldFragment(vendorProfile, "en");
            }
            adapter.addFragment(englishFragment, context.getResources().getString(R.string.english));
        } else {

            if (englishFragment == null) {
                englishFragment = new LocalizedFieldFragment(vendorProfile, "en");
            }
            adapter.addFragment(englishFragment, context.getResources().getString(R.string.english));
            if (arabicFragment == null) {
                arabicFragment = new LocalizedFieldFragment(vendorProfile, "ar");
            }
            adapter.addFragment(arabicFragment, context.getResources().getString(R.string.arabic));

        }


        viewPager.setAdapter(adapter);
        // Starting on item 0 puts the session-language tab first, which matches the i == 0 styling
        // in onCreate.
        viewPager.setCurrentItem(0);
    }

}
