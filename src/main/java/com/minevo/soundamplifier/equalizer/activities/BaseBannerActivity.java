/*
 * Gives subclass screens ad and promo helpers that take their switches and text from RemoteConfig.
 * The top banner's handle is kept and destroyed in onDestroy, while the bottom banner is placed by
 * AdBanners. A custom image banner is loaded with Glide, and clicking it opens a configured URI.
 * An optional dialog's positive button opens another configured URI. Each protected method finds
 * its container by ID, so a subclass must call it after setContentView with a layout that holds
 * those views.
 */
package com.minevo.soundamplifier.equalizer.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.core.app.base.ads.AdBanners;
import ads.AdPlacements;
import com.minevo.soundamplifier.equalizer.R;
import com.minevo.soundamplifier.equalizer.glidelib.GlideApp;
import com.minevo.soundamplifier.equalizer.tasks.RemoteConfig;
import com.minevo.soundamplifier.equalizer.utilities.LifecycleChecks;

import tech.oak.ad_facade.Banner;

public class BaseBannerActivity extends AppCompatActivity {

    /**
     * Set only by loadTopBanner and null until then, which onDestroy checks before destroying it.
     */
    private Banner banner;

    private LinearLayout customBannerLayout;
    /**
     * Looked up only when CUSTOM_BANNER_SHOW is true, so it stays null on the other branch and
     * loadCustomBannerImage must not run there.
     */
    private ImageView customBannerImage;

    /**
     * Fetches the image at CUSTOM_BANNER_IMAGE_URI into customBannerImage and shows or hides
     * customBannerLayout by the outcome, so a failed fetch leaves no empty banner space.
     */
    private void loadCustomBannerImage() {
        BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
        // The returned value is ignored; the strategy lands on this instance because it is set
        // before autoClone, after which changes would go to copies.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.autoClone();

        GlideApp.with(this)
                .loadUrl(RemoteConfig.getString("CUSTOM_BANNER_IMAGE_URI"))
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model,
                                     Target<Drawable> target, boolean isFirstResource) {
                        customBannerLayout.setVisibility(View.GONE);
                        // Returning false lets Glide go on handling the target as usual, such as
                        // setting any error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                     DataSource dataSource, boolean isFirstResource) {
                        customBannerLayout.setVisibility(View.VISIBLE);
                        // Returning false lets Glide put the drawable into customBannerImage
                        // itself.
                        return false;
                    }
                })
                .apply(requestOptions)
                .into(customBannerImage);
    }

    /**
     * If no app can handle the link, the click is ignored.
     */
    private void openHomepage() {
        // Opens HOMEPAGE_POPUP_URL with an ACTION_VIEW intent, so the system chooses which app
        // handles it.
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(RemoteConfig.getString("HOMEPAGE_POPUP_URL")));
            startActivity(i);
        } catch (ActivityNotFoundException ex) {
        }
    }

    /**
     * Same ACTION_VIEW pattern as openHomepage, for CUSTOM_BANNER_PACKAGE_URI; a missing handler
     * is swallowed.
     */
    private void openCustomBannerPackage() {
        try {
            String packageURL = RemoteConfig.getString("CUSTOM_BANNER_PACKAGE_URI");
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(packageURL));
            startActivity(i);
        } catch (ActivityNotFoundException ex) {
        }
    }

    protected void loadBottomBanner() {
        FrameLayout bottomBannerContainer = findViewById(R.id.bottomBannerContainer);
        AdBanners.loadBanner(
                bottomBannerContainer,
                this,
                this,
                AdPlacements.loadBottomNativeAd(this),
                AdBanners.BannerSize.SMALL
        );
    }

    /**
     * Reads CUSTOM_BANNER_SHOW once: when true it wires the click and starts the image load, and
     * when false it hides the layout at once and never touches customBannerImage.
     */
    protected void setupCustomBanner() {
        // Find a reference to the custom banner layout
        customBannerLayout = findViewById(R.id.customBannerLayout);

        // check if custom banner is enabled
        if (RemoteConfig.getBoolean("CUSTOM_BANNER_SHOW")) {
            customBannerImage = findViewById(R.id.customBannerImage);
            customBannerImage.setOnClickListener(v -> openCustomBannerPackage());

            // load banner
            loadCustomBannerImage();
        } else {
            customBannerLayout.setVisibility(View.GONE);
        }
    }

    protected void loadTopBanner() {
        FrameLayout topBannerContainer = findViewById(R.id.topBannerContainer);
        // Keeps the returned Banner so onDestroy can release it.
        banner = AdPlacements.loadTopBanner(this, this, topBannerContainer);
    }

    /**
     * Shows the dialog only when HOMEPAGE_POPUP_SHOW is true and LifecycleChecks reports this
     * activity alive, because showing a dialog on a finishing activity can fail.
     */
    protected void showHomepagePopup() {
        // check if popup is enabled
        if (RemoteConfig.getBoolean("HOMEPAGE_POPUP_SHOW")) {
            // check alive
            if (LifecycleChecks.isActivityAlive(this)) {
                // Make a dialog builder
                // Pass Activity Context as the builder's constructor parameter
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(this);

                // set title and message for popup
                builder.setTitle(RemoteConfig.getString("HOMEPAGE_POPUP_TITLE"));
                builder.setMessage(RemoteConfig.getString("HOMEPAGE_POPUP_BODY"));

                // popup buttons
                builder.setPositiveButton(RemoteConfig.getString("HOMEPAGE_POPUP_YES_TEXT"),
                        (dialog, which) -> {
                            // The homepage is opened before the dismiss, so the dialog closes even
                            // when no app handled the URI, since openHomepage swallows that error.
                            openHomepage();
                            // check dialog alive
                            if (dialog != null && LifecycleChecks.isActivityAlive(this)) {
                                dialog.dismiss();
                            }
                        });
                // The negative button only closes the dialog, under the same alive check.
                builder.setNegativeButton(RemoteConfig.getString("HOMEPAGE_POPUP_NO_TEXT"),
                        (dialog, which) -> {
                            // check dialog alive
                            if (dialog != null && LifecycleChecks.isActivityAlive(this)) {
                                dialog.dismiss();
                            }
                        });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroy banner
        if (banner != null) {
            // Destroys the Banner that loadTopBanner returned.
            banner.destroy();
        }
    }
}
