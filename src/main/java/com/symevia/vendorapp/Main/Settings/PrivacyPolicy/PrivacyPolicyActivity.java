/*
 * Shows one policy text as two tabbed pages, Arabic and English. The intent supplies a
 * SettingsItem and a SettingsType. The type picks the screen title, and both values go to each
 * LocalizedPage along with a language code. The session language decides page order, so page 0 is
 * always that language. Each tab gets a custom view inflated from section_tab and styled once for
 * a start on page 0. Later selection changes go to a TabSelectedListener.
 */
package com.symevia.vendorapp.Main.Settings.PrivacyPolicy;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.base.core.main.settings.model.SettingsItem;
import app.base.core.main.settings.model.SettingsType;
import app.base.core.main.settings.policy.LocalizedPage;
import app.vendor.core.common.BaseActivity;

import com.google.android.material.tabs.TabLayout;
import com.symevia.vendorapp.Common.CustomViews.ProgressActivity.ProgressActivity;
import com.symevia.vendorapp.Common.SessionManager;
import com.symevia.vendorapp.R;

import java.util.Objects;

import vendor.shared.app.common.ViewPagerAdapter;
import vendor.shared.app.main.profile.tabs.TabSelectedListener;

public class PrivacyPolicyActivity extends BaseActivity {

    public Context context;

    public SettingsItem settings;
    public SettingsType settingsType;

    public TextView titleView;
    public LinearLayout backLayout;

    public SessionManager sessionManager;

    public LocalizedPage arabicFragment, englishFragment;

    public int sectionTabLayoutId;

    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        context = this;
        sessionManager = new SessionManager(this);

        // If the extra is missing, settings stays null and is passed to both pages as null.
        if (getIntent().hasExtra("SettingsObjectKey")) {
            settings = (SettingsItem) getIntent().getSerializableExtra("SettingsObjectKey");
        }

        if (getIntent().hasExtra("SettingsEnumKey")) {
            settingsType = (SettingsType) getIntent().getSerializableExtra("SettingsEnumKey");
        }

        // A type that is missing or is none of the three cases below leaves every title empty.
        String titleAr = "";
        String titleEn = "";
        String title = "";
        if (settingsType != null) {
            switch (settingsType) {
                case PRIVACY_POLICY:
                    titleEn = context.getResources().getString(R.string.Privacy_Policy_EN);
                    titleAr = context.getResources().getString(R.string.Privacy_Policy_AR);
                    title = context.getResources().getString(R.string.Privacy_Policy);
                    break;

                case TERMS_AND_CONDITIONS:
                    titleEn = context.getResources().getString(R.string.terms_and_conditions_en);
                    titleAr = context.getResources().getString(R.string.terms_and_conditions_ar);
                    title = context.getResources().getString(R.string.terms_and_conditions);
                    break;

                case SHIPPING_POLICY:
                    titleEn = context.getResources().getString(R.string.Shipping_Policy_en);
                    titleAr = context.getResources().getString(R.string.Shipping_Policy_ar);
                    title = context.getResources().getString(R.string.Shipping_Policy);
                    break;
                default:
            }
        }

        TextView keyTitleView = findViewById(R.id.textViewKeyTitle);
        ProgressActivity progressView = findViewById(R.id.progressActivity);

        titleView = findViewById(R.id.textViewTitle);
        titleView.setText(title);
        backLayout = findViewById(R.id.linearLayoutBack);

        this.viewPager = findViewById(R.id.viewPager);
        this.tabLayout = findViewById(R.id.tabLayout);

        // Initialize ViewPager
        ViewPagerAdapter pageAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // For an Arabic session the pages are [Arabic, English]; otherwise they are [English,
        // Arabic].
        if (sessionManager.isArabic()) {
            // A page is built only if its field is still null, so an already-set fragment is
            // reused.
            if (arabicFragment == null)
                arabicFragment = new LocalizedPage(settings, settingsType, "ar");
            pageAdapter.addFragment(arabicFragment, context.getResources().getString(R.string.arabic));
            if (englishFragment == null)
                englishFragment = new LocalizedPage(settings, settingsType, "en");
            pageAdapter.addFragment(englishFragment, context.getResources().getString(R.string.english));
        } else {
            if (englishFragment == null)
                englishFragment = new LocalizedPage(settings, settingsType, "en");
            pageAdapter.addFragment(englishFragment, context.getResources().getString(R.string.english));
            if (arabicFragment == null)
                arabicFragment = new LocalizedPage(settings, settingsType, "ar");
            pageAdapter.addFragment(arabicFragment, context.getResources().getString(R.string.arabic));
        }

        this.viewPager.setAdapter(pageAdapter);
        // Item 0 is always the session-language page, given the ordering above.
        this.viewPager.setCurrentItem(0);

        sectionTabLayoutId = R.layout.section_tab;

        // Customize TabLayout
        this.tabLayout.setupWithViewPager(this.viewPager);
        // There is one custom tab per adapter page, two here. requireNonNull is needed because
        // getAdapter is nullable, even though the adapter was just set.
        for (int i = 0; i < Objects.requireNonNull(this.viewPager.getAdapter()).getCount(); i++) {
            // Not attached to the root, because setCustomView below places the view in the tab.
            LinearLayout tab = (LinearLayout) LayoutInflater.from(this).inflate(sectionTabLayoutId, this.tabLayout, false);
            TextView tabTextView = tab.findViewById(R.id.textViewSection);
            tabTextView.setText(this.viewPager.getAdapter().getPageTitle(i));

            LinearLayout linearLayoutSection = tab.findViewById(R.id.linearLayoutSection);

            // Marks as selected the tab that matches the pager's current item, which is 0 after
            // setCurrentItem above.
            if (i == this.viewPager.getCurrentItem()) {
                tab.setSelected(true);
            }
            Resources res = context.getResources();
            // The styling is tied to index 0, matching setCurrentItem(0). The first tab gets white
            // bold text on section_tab_bg, and the others get blue normal text with no background.
            if (i == 0) {
                tabTextView.setTextColor(res.getColor(R.color.white_color));
                linearLayoutSection.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.section_tab_bg));
                tabTextView.setTypeface(tabTextView.getTypeface(), Typeface.BOLD);
            } else {
                tabTextView.setTextColor(res.getColor(R.color.color_textView_blue));
                tabTextView.setTypeface(tabTextView.getTypeface(), Typeface.NORMAL);
                linearLayoutSection.setBackgroundDrawable(null);
            }

            // setupWithViewPager made one tab per page, so index i exists. requireNonNull only
            // satisfies the nullable return type.
            TabLayout.Tab sectionTab = Objects.requireNonNull(this.tabLayout.getTabAt(i));
            sectionTab.setCustomView(tab);
        }
        // The styling above sets only the starting look. Changes after setup are handled by this
        // listener, which is built with this activity.
        TabSelectedListener onTabSelectedListener = new TabSelectedListener(this);
        this.tabLayout.addOnTabSelectedListener(onTabSelectedListener);

        // Clicks
        backLayout.setOnClickListener(view -> finish());
    }
}
