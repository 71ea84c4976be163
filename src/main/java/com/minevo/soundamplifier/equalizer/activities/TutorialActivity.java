/*
 * Tutorial pager whose Next and Back behaviour depends on the preScreen extra. With 1, the last
 * page's Next stays disabled until the tutorial interstitial loads or none exists, and Back is
 * ignored. Finishing on that path shows the ad first and then opens MainActivity. With any other
 * value, Next and Back just finish. nextEnabled joins the async ad load to the pager, so whichever
 * of the page change or the ad load comes last enables the button.
 */
package com.minevo.soundamplifier.equalizer.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ui.pager.TutorialPagerAdapter;
import ads.AdPlacements;
import ui.equalizer.TutorialFragment;
import com.minevo.soundamplifier.equalizer.R;

import tech.oak.ad_facade.Interstitial;

public class TutorialActivity extends BaseBannerActivity {

    private Interstitial interstitialAd;
    /**
     * Becomes true once the interstitial has loaded or none was returned; read only when preScreen
     * is 1.
     */
    private boolean nextEnabled = false;

    /**
     * Called only for the last page: on the splash path it follows nextEnabled, and otherwise Next
     * is enabled.
     */
    private void updateNextButton(Fragment f) {
        if (preScreen == 1) {
            // splash screen
            if (nextEnabled) {
                // enable
                enableNextButton(f);
            } else {
                // disable
                disableNextButton(f);
            }
        } else {
            // main screen
            enableNextButton(f);
        }
    }

    /**
     * The cast requires every page to be a TutorialFragment; a null fragment is skipped.
     */
    private void disableNextButton(Fragment f) {
        if (f != null) {
            TutorialFragment tutorialFragment = (TutorialFragment)f;
            tutorialFragment.getNextButton().setEnabled(false);
            tutorialFragment.getNextButton().setClickable(false);
            tutorialFragment.getNextButton().setTextColor(getResources().getColor(R.color.silver));
        }
    }

    private void enableNextButton(Fragment f) {
        if (f != null) {
            TutorialFragment tutorialFragment = (TutorialFragment)f;
            tutorialFragment.getNextButton().setEnabled(true);
            tutorialFragment.getNextButton().setClickable(true);
            tutorialFragment.getNextButton().setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Covers an ad that loads while the last page is already shown, since onPageSelected will not
     * fire again. Example: with 3 pages and current item 2, 2 == 3 - 1, so the button is enabled
     * now; on page 0 only the flag is set, and onPageSelected uses it later.
     */
    private void enableNextOnLastPage() {
        nextEnabled = true;
        if (pager != null && pager.getAdapter() != null) {
            int pos = pager.getCurrentItem();
            if (pos == pager.getAdapter().getCount() - 1) {
                // last page, enable Next button
                PagerAdapter adapter = pager.getAdapter();
                Fragment f = (Fragment) adapter.instantiateItem(pager, pager.getCurrentItem());
                enableNextButton(f);
            }
        }
    }

    /**
     * Reached from onNextPressed or from the interstitial's close listener; only the splash path
     * starts MainActivity before finishing.
     */
    private void finishTutorial() {
        if (preScreen == 1) {
            Intent i = new Intent(TutorialActivity.this, MainActivity.class);
            startActivity(i);
        }
        finish();
    }

    public ViewPager pager;
    private int preScreen;
    public void onNextPressed() {
        if (preScreen == 1) {
            // When the ad shows, finishing is left to the close listener set in onCreate.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                finishTutorial();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // back is disabled when coming from the splash screen
        if (preScreen != 1) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        Intent intent = getIntent();
        // Defaults to 2 when the extra is missing, so any launch other than the splash's takes the
        // non-splash paths.
        preScreen = intent.getIntExtra("preScreen", 2);

        pager = findViewById(R.id.taTutorialPageView);

        // Create an adapter for Tutorial ViewPager
        PagerAdapter tutorialPagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager());

        // Set the adapter onto the viewPager
        pager.setAdapter(tutorialPagerAdapter);

        // Only the last page's button is updated here; other pages are left as they are.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                if (pager != null && pager.getAdapter() != null) {
                    if (pos == pager.getAdapter().getCount() - 1) {
                        // last page
                        PagerAdapter adapter = pager.getAdapter();
                        Fragment f = (Fragment) adapter.instantiateItem(pager, pos);
                        updateNextButton(f);
                    }
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {}
            @Override
            public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {}
        });

        // load interstitial
        interstitialAd = AdPlacements.loadTutorialAd(this, this);
        // With no interstitial, Next is allowed at once; the button is enabled right away only if
        // the pager has a single page, and otherwise when the last page is selected.
        if (interstitialAd != null) {
            // Listeners are attached before load() so they are in place for its callbacks.
            interstitialAd.setOnLoadedListener(() -> enableNextOnLastPage());
            interstitialAd.setOnClosedListener(() -> finishTutorial());
            interstitialAd.load();
        } else {
            // no interstitial available
            enableNextOnLastPage();
        }

        // load banner
        loadTopBanner();
    }
}
