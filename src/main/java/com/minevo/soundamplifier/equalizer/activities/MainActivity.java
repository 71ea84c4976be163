/*
 * Hosts the main screen: a two-page pager with a volume page and an equalizer page, a navigation
 * drawer, a now-playing strip with media buttons, and ads. On resume, once RECORD_AUDIO is
 * granted, it opens a Visualizer on the output mix and starts a background loop that reads a level
 * from it every 100 ms. The loop writes that level to the LED meters of whichever page is showing,
 * and onPause stops the loop and releases the visualizer under the activity lock that
 * getVisualizerLevel also takes. Track data comes from stored preferences on each resume, or
 * through onTrackChanged once the scheduled receiver registration has added this activity to
 * MusicNotifier. A system-settings observer resyncs the volume page, and onDestroy undoes the
 * registrations made in onCreate.
 */
package com.minevo.soundamplifier.equalizer.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ads.AdPlacements;
import ui.listeners.MusicNotifier;
import ui.equalizer.EqualizerFragment;
import ui.equalizer.VolumeFragment;

import com.minevo.soundamplifier.equalizer.R;
import com.minevo.soundamplifier.equalizer.models.Music;
import com.minevo.soundamplifier.equalizer.tasks.NamedThreadFactory;
import com.minevo.soundamplifier.equalizer.tasks.broadcastreceivers.AmazonReceiver;
import com.minevo.soundamplifier.equalizer.tasks.broadcastreceivers.AndroidMusicReceiver;
import com.minevo.soundamplifier.equalizer.tasks.broadcastreceivers.HTCReceiver;
import com.minevo.soundamplifier.equalizer.tasks.broadcastreceivers.HuaweiReceiver;
import com.minevo.soundamplifier.equalizer.tasks.broadcastreceivers.JrtStudioReceiver;
import com.minevo.soundamplifier.equalizer.tasks.broadcastreceivers.LGReceiver;
import com.minevo.soundamplifier.equalizer.tasks.broadcastreceivers.MIUIReceiver;
import com.minevo.soundamplifier.equalizer.tasks.broadcastreceivers.MusixmatchReceiver;
import com.minevo.soundamplifier.equalizer.tasks.broadcastreceivers.MyTMusicReceiver;
import com.minevo.soundamplifier.equalizer.tasks.broadcastreceivers.OpenAudioEffectReceiver;
import com.minevo.soundamplifier.equalizer.tasks.broadcastreceivers.PlayerProReceiver;
import com.minevo.soundamplifier.equalizer.tasks.broadcastreceivers.PowerAmpReceiver;
import com.minevo.soundamplifier.equalizer.tasks.broadcastreceivers.RdioMusicReceiver;
import com.minevo.soundamplifier.equalizer.tasks.broadcastreceivers.SEMCReceiver;
import com.minevo.soundamplifier.equalizer.tasks.broadcastreceivers.SamsungReceiver;
import com.minevo.soundamplifier.equalizer.tasks.broadcastreceivers.ScrobbleDroidReceiver;
import com.minevo.soundamplifier.equalizer.tasks.broadcastreceivers.SpotifyReceiver;
import com.minevo.soundamplifier.equalizer.tasks.broadcastreceivers.WalkmanReceiver;
import com.minevo.soundamplifier.equalizer.utilities.LifecycleChecks;
import com.minevo.soundamplifier.equalizer.utilities.LockableViewPager;
import com.minevo.soundamplifier.equalizer.utilities.NotificationHelper;
import com.minevo.soundamplifier.equalizer.utilities.SettingsPrefs;
import com.minevo.soundamplifier.equalizer.utilities.ThreadUtils;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import tech.oak.ad_facade.Interstitial;

public class MainActivity extends BaseBannerActivity
        implements NavigationView.OnNavigationItemSelectedListener, VolumeFragment.FragmentInteractionListener, EqualizerFragment.OnEqualizerInteractionListener, MusicNotifier.MusicListener {

    /**
     * Menu interstitial, loaded in onCreate and reloaded after each close. It is shown before the
     * tutorial or privacy policy only on the requests where adToggle is true.
     */
    private Interstitial interstitialAd;
    /**
     * Interstitial whose loaded listener shows it at once. Loading starts three seconds after
     * onCreate.
     */
    private Interstitial mainSecAd;
    /**
     * Last known track. It is rebuilt from preferences on every resume and replaced by
     * onTrackChanged when a non-null track arrives.
     */
    private Music currentMusic;
    /**
     * Output-mix visualizer created by startVisualizer and released in onPause. Its level is read
     * by getVisualizerLevel from the LED thread.
     */
    private Visualizer visualizer;
    /**
     * Loop condition for ledUpdateTask. onResume sets it before starting the thread and onPause
     * clears it, so a running loop ends after its current 100 ms sleep.
     */
    private boolean visualizing;
    private LockableViewPager viewPager;
    private TextView trackTitleView, artistView;
    private View musicInfoLayout, openMusicLayout;
    /**
     * Shared by showTutorial and showPrivacyPolicy and flipped on each call to either. Because it
     * starts false, the first request goes straight through, the second may show the ad, the third
     * goes straight through, and so on.
     */
    private boolean adToggle = false;
    private ImageView playButton;
    /**
     * Filled by the delayed registration job, and read by onDestroy to unregister each entry.
     */
    private ArrayList<BroadcastReceiver> receivers;
    private AudioManager audioManager;
    /**
     * Two daemon threads. Used here only for the delayed receiver registration, and stopped with
     * shutdownNow in onDestroy.
     */
    private ScheduledExecutorService scheduler;
    private SettingsObserver settingsObserver;
    /**
     * Static, so it lasts for the process rather than the activity. Only the first onResume in a
     * process waits one second before asking for the permission and starting the LED loop.
     */
    private static boolean firstResume = true;

    /**
     * Runs on a thread from ThreadUtils until visualizing is cleared. Each pass takes level 0 when
     * the music stream volume is 0, and the visualizer level otherwise. It pushes that level to
     * both LEDs of the current page, then sleeps. For example, with volume 5 and a waveform peak
     * of 72, getVisualizerLevel returns 9 and both meters are set to 9.
     */
    private final Runnable ledUpdateTask = () -> {
        while (visualizing) {
            int max = 0;
            if (audioManager != null) {
                if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                    max = 0;
                } else {
                    max = getVisualizerLevel();
                }
            }else{
                max = getVisualizerLevel();
            }
            // instantiateItem on a FragmentPagerAdapter returns the fragment already attached for
            // that position when there is one. The casts rely on SectionsPagerAdapter placing
            // VolumeFragment at 0 and EqualizerFragment at 1.
            if (viewPager != null && viewPager.getAdapter() != null) {
                if (viewPager.getCurrentItem() == 0) {
                    PagerAdapter adapter = viewPager.getAdapter();
                    VolumeFragment volumeFragment = (VolumeFragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                    // The LEDs can be null before the fragment's view exists, so the level is
                    // skipped on those passes.
                    if(volumeFragment != null && volumeFragment.leftLed != null && volumeFragment.rightLed != null) {
                        volumeFragment.leftLed.setLevelNumber(max);
                        volumeFragment.rightLed.setLevelNumber(max);
                    }
                } else if (viewPager.getCurrentItem() == 1) {
                    PagerAdapter adapter = viewPager.getAdapter();
                    EqualizerFragment equalizerFragment = (EqualizerFragment) adapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                    if(equalizerFragment != null && equalizerFragment.leftLed != null && equalizerFragment.rightLed != null) {
                        equalizerFragment.leftLed.setLevelNumber(max);
                        equalizerFragment.rightLed.setLevelNumber(max);
                    }
                }
            }
            // The 100 ms sleep sets the refresh rate at about ten updates a second. An interrupt
            // is only logged and the loop goes on while visualizing stays true.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Static flag: the homepage popup in onCreate shows only on the first create in the process.
     */
    private static boolean initialized;

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Only when the drawer is closed does it fall through to
        // the default back handling.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // The builder yields daemon threads named from "scheduled-pool-%d". Being daemon threads,
        // they do not keep the process alive.
        NamedThreadFactory.Builder builder = new NamedThreadFactory.Builder();
        builder.nameFormat = "scheduled-pool-%d";
        builder.daemon = Boolean.TRUE;
        NamedThreadFactory namedThreadFactory = new NamedThreadFactory(builder);
        scheduler = new ScheduledThreadPoolExecutor(2, namedThreadFactory);
        // Receivers are registered 100 ms later on a pool thread. Until that job runs, receivers
        // stays null, and a destroy before then cancels the job.
        scheduler.schedule(() -> receivers = registerMediaReceivers(), 100, TimeUnit.MILLISECONDS);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // With the default drawer indicator off, the toggle shows the custom hamburger drawable. A
        // click on it does nothing by itself, so the listener below opens or closes the drawer.
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setHomeAsUpIndicator(ResourcesCompat.getDrawable(getResources(), R.drawable.hamburger_menu, getTheme()));
        toggle.setToolbarNavigationClickListener(view -> {
            if(drawer.isDrawerVisible(GravityCompat.START)){
                drawer.closeDrawer(GravityCompat.START);
            }else{
                drawer.openDrawer(GravityCompat.START);
            }
        });

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // A null tint list keeps the menu icons in their own colors.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);

        // The notification switch is the action view of this menu item. It starts from the stored
        // setting, which also reposts the notification when enabled, and each change goes through
        // setNotificationEnabled.
        MenuItem navNotification = navigationView.getMenu().findItem(R.id.nav_notification);
        boolean notificationEnabled = SettingsPrefs.getNotificationEnabled(this);
        if (notificationEnabled) {
            NotificationHelper.showNotification(this);
        }
        Switch s = (Switch) navNotification.getActionView();
        s.setChecked(notificationEnabled);
        s.setOnCheckedChangeListener((compoundButton, checked) -> setNotificationEnabled(checked));

        loadTopBanner();
        loadBottomBanner();
        setupCustomBanner();

        musicInfoLayout = findViewById(R.id.maMusicInfoLayout);
        musicInfoLayout.setOnClickListener(view -> openMusicPlayer());
        openMusicLayout = findViewById(R.id.maOpenMusicLayout);
        openMusicLayout.setOnClickListener(view -> openMusicPlayer());

        // A marquee needs single-line text, horizontal scrolling and the selected state;
        // setSelected(true) is what starts the scroll. The same setup is repeated for the artist
        // and prompt views below.
        trackTitleView = (TextView) findViewById(R.id.maMusicTrack);
        trackTitleView.setHorizontallyScrolling(true);
        trackTitleView.setSingleLine(true);
        trackTitleView.setSelected(true);
        trackTitleView.setFocusable(true);
        trackTitleView.setFocusableInTouchMode(true);
        trackTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // Placeholder title shown until updateMusicInfo writes a track.
        trackTitleView.setText(this.getResources().getString(R.string.open_music_player));

        artistView = (TextView) findViewById(R.id.maMusicArtist);
        artistView.setHorizontallyScrolling(true);
        artistView.setSingleLine(true);
        artistView.setSelected(true);
        artistView.setFocusable(true);
        artistView.setFocusableInTouchMode(true);
        artistView.setEllipsize(TextUtils.TruncateAt.MARQUEE);

        TextView openMusicTextView = (TextView) findViewById(R.id.maOpenMusicTextView);
        openMusicTextView.setHorizontallyScrolling(true);
        openMusicTextView.setSingleLine(true);
        openMusicTextView.setSelected(true);
        openMusicTextView.setFocusable(true);
        openMusicTextView.setFocusableInTouchMode(true);
        openMusicTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);

        playButton = (ImageView) findViewById(R.id.maImagePlay);
        playButton.setOnClickListener(view -> togglePlayPause());
        findViewById(R.id.maImagePrevious).setOnClickListener(view -> skipPrevious());
        findViewById(R.id.maImageNext).setOnClickListener(view -> skipNext());

        SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Two pages are wired to the tab layout. Swiping is turned off here, so pages change
        // through the tabs.
        viewPager = (LockableViewPager) findViewById(R.id.container);
        viewPager.setAdapter(mSectionsPagerAdapter);
        viewPager.setSwipeable(false);

        final TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);
        // endTab is index 0, the volume page, and gets custom_tab_end; startTab is index 1, the
        // equalizer page, and gets custom_tab_start. The starting drawables match the state
        // onPageSelected sets for page 0.
        final TabLayout.Tab endTab = tabLayout.getTabAt(0);
        final TabLayout.Tab startTab = tabLayout.getTabAt(1);

        View startCustomTab = getLayoutInflater().inflate(R.layout.custom_tab_end, null);
        if (startCustomTab != null) {
            startCustomTab.findViewById(R.id.icon).setBackgroundResource(R.drawable.volume_menu_btn);
        }
        if (endTab != null) {
            endTab.setCustomView(startCustomTab);
        }
        startCustomTab = getLayoutInflater().inflate(R.layout.custom_tab_start, null);
        if (startCustomTab != null) {
            startCustomTab.findViewById(R.id.icon).setBackgroundResource(R.drawable.equalizer_menu_btn2);
        }
        if (startTab != null) {
            startTab.setCustomView(startCustomTab);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                PagerAdapter adapter = viewPager.getAdapter();
                if (adapter != null) {
                    Object instance = adapter.instantiateItem(viewPager, position);
                    if (position == 0) {
                        final VolumeFragment volumeFragment = (VolumeFragment) instance;
                        volumeFragment.syncVolumeFromSystem();
                        TabLayout.Tab endTab = tabLayout.getTabAt(0);
                        TabLayout.Tab startTab = tabLayout.getTabAt(1);
                        View endCustomTabIcon = getLayoutInflater().inflate(R.layout.custom_tab_end, null);
                        if (endCustomTabIcon != null) {
                            endCustomTabIcon.findViewById(R.id.icon).setBackgroundResource(R.drawable.volume_menu_btn);
                        }
                        if (endTab != null) {
                            endTab.setCustomView(null);
                            endTab.setCustomView(endCustomTabIcon);
                        }
                        View startCustomTabIcon = getLayoutInflater().inflate(R.layout.custom_tab_start, null);
                        if (startCustomTabIcon != null) {
                            startCustomTabIcon.findViewById(R.id.icon).setBackgroundResource(R.drawable.equalizer_menu_btn2);
                        }
                        if (startTab != null) {
                            startTab.setCustomView(null);
                            startTab.setCustomView(startCustomTabIcon);
                        }
                    } else if (position == 1) {
                        TabLayout.Tab endTab = tabLayout.getTabAt(0);
                        TabLayout.Tab startTab = tabLayout.getTabAt(1);
                        View endCustomTabIcon = getLayoutInflater().inflate(R.layout.custom_tab_end, null);
                        if (endCustomTabIcon != null) {
                            endCustomTabIcon.findViewById(R.id.icon).setBackgroundResource(R.drawable.volume_menu_btn2);
                        }
                        if (endTab != null) {
                            endTab.setCustomView(null);
                            endTab.setCustomView(endCustomTabIcon);
                        }
                        View startCustomTabIcon = getLayoutInflater().inflate(R.layout.custom_tab_start, null);
                        if (startCustomTabIcon != null) {
                            startCustomTabIcon.findViewById(R.id.icon).setBackgroundResource(R.drawable.equalizer_menu_btn);
                        }
                        if (startTab != null) {
                            startTab.setCustomView(null);
                            startTab.setCustomView(startCustomTabIcon);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs once per create, before the observer and ads are set up.
        pausePlayback();

        // The Handler is created on the main thread, so onChange runs there. With descendants
        // included, a change to any Settings.System entry, volume among them, triggers
        // refreshVolumeFragment.
        settingsObserver = new SettingsObserver(new Handler());
        getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver);

        // reloadAfterClose lets the same interstitial be shown again on later drawer requests.
        interstitialAd = AdPlacements.loadMenuAd(this, this);
        if (interstitialAd != null) {
            interstitialAd.load();
            interstitialAd.reloadAfterClose();
        }

        mainSecAd = AdPlacements.loadMainSecAd(this,this);
        if (mainSecAd != null) {
            mainSecAd.setOnLoadedListener(() -> showMainSecAd());
        }
        // The main-sec interstitial loads 3 seconds after create, on the main thread, and shows
        // once it has loaded.
        new Handler().postDelayed(() -> {
            if (mainSecAd != null) {
                mainSecAd.load();
            }

        }, 3000);

        // Only the first create in the process shows the popup. Later creates, such as after a
        // rotation, skip it.
        if (!initialized) {
            showHomepagePopup();
        }

        if (!initialized) {
            initialized = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdownNow stops the registration job if it has not run yet. In that case receivers
        // stays null and the loop below does nothing.
        scheduler.shutdownNow();
        getApplicationContext().getContentResolver().unregisterContentObserver(settingsObserver);
        // Removes the listener that registerMediaReceivers added. This holds only if registration
        // got that far.
        MusicNotifier.getInstance().listeners.remove(this);

        for (int i = 0; receivers != null && i < receivers.size(); i++) {
            unregisterReceiver(receivers.get(i));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the LED loop, and waits for a level read under way, so getVisualizerLevel sees
        // either a live visualizer or null.
        visualizing = false;
        synchronized (this) {
            if(visualizer != null){
                // getEnabled and setEnabled can throw IllegalStateException on a visualizer in a
                // bad state. The exception is dropped so that release still runs.
                try {
                    if(visualizer.getEnabled()) {
                        visualizer.setEnabled(false);
                    }
                }catch (IllegalStateException e){
                }
                visualizer.release();
                visualizer = null;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set before any thread starts, so a new loop does not exit on its first
        // check.
        visualizing = true;
        updatePlayButton();
        refreshCurrentMusic();

        // On the first resume in the process, the permission request and the LED thread wait one
        // second. On later resumes they run at once, and each resume starts a new loop thread.
        if(firstResume){
            new Handler().postDelayed(() -> {
                        requestAudioPermission();
                        ThreadUtils.startThread(ledUpdateTask);
                    },1000);
        }else{
            requestAudioPermission();
            ThreadUtils.startThread(ledUpdateTask);
        }
        firstResume = false;
    }

    /**
     * Synchronized on the activity, the same lock onPause takes while releasing the visualizer. It
     * returns 0 unless music is active and the visualizer exists and is enabled.
     */
    private synchronized int getVisualizerLevel(){
        int res = 0;
        if(audioManager.isMusicActive()) {
            if (visualizer != null && visualizer.getEnabled()) {
                // The buffers use the larger end of the capture size range, the size
                // startVisualizer asks for.
                int maxcount = Visualizer.getCaptureSizeRange()[0];
                if (Visualizer.getCaptureSizeRange()[1] > maxcount) maxcount = Visualizer.getCaptureSizeRange()[1];
                byte[] waveform = new byte[maxcount];
                byte[] fft = new byte[maxcount];
                try {
                    int j = 0;
                    // A return of 0 from getWaveForm means success. If the waveform read fails,
                    // the FFT is tried instead, and if that fails too, j stays 0.
                    if (visualizer.getWaveForm(waveform) == 0) {
                        int[] data = new int[waveform.length];

                        // Waveform samples are unsigned 8-bit with silence at 128. Masking with
                        // 0xff gives 0 to 255, and subtracting 128 gives a signed deviation from
                        // -128 to 127. For example, raw byte 0xC8 becomes 200, then 72.
                        for (int i = 0; i < waveform.length; i++)
                            data[i] = waveform[i] & 0xff;

                        for (int i = 0; i < waveform.length; i++)
                            waveform[i] = (byte)(data[i] - 128);


                        // Only the first 50 samples are scanned for the peak magnitude. A sample
                        // of -128 gives 128, since Math.abs works on the promoted int.
                        for (int i = 0; i < 50; i+=1)
                            if (Math.abs(waveform[i]) > j) j = Math.abs(waveform[i]);
                    } else if (visualizer.getFft(fft) == 0) {
                        for (int i = 0; i < 50; i+=1)
                            if (Math.abs(fft[i]) > j) j = Math.abs(fft[i]);
                    }

                    // Scales the peak by one eighth to fit the LED range, so a peak of 0 to 128
                    // gives 0 to 16. For example, a peak of 72 gives 9, and 7 gives 0.
                    res = (int) (j * 0.125f);
                }catch (IllegalStateException ise){
                    ise.printStackTrace();
                }
            }
        }
        return res;
    }

    /**
     * Builds a new Music from the last values stored in SettingsPrefs, so the result is never
     * null.
     */
    private Music buildMusicInfo() {
        Music music = new Music();
        music.setPackage(SettingsPrefs.getPackage(this));
        music.setPlaying(SettingsPrefs.getState(this));
        music.setArtist(SettingsPrefs.getArtist(this));
        music.setTrack(SettingsPrefs.getTrack(this));
        music.setAlbumId(SettingsPrefs.getAlbumId(this));
        return music;
    }

    /**
     * Shows the menu interstitial first only when adToggle is true and the ad has loaded, then
     * opens the policy once the ad closes. Otherwise it opens the policy directly. The flip
     * happens whichever path was taken.
     */
    private void showPrivacyPolicy() {
        if (adToggle && interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.setOnClosedListener(() -> openPrivacyPolicy());
            interstitialAd.show();
        } else {
            openPrivacyPolicy();
        }
        adToggle = !adToggle;
    }

    /**
     * The URL is checked before any intent is sent. ActivityNotFoundException covers devices with
     * no browser, and toasts are shown only while the activity is still alive.
     */
    private void openPrivacyPolicy() {
        String url = "http://www.policy-host.example/#/privacy-policy";
        try {
            if (URLUtil.isValidUrl(url)) {
                Uri webpage = Uri.parse(url);
                startActivity(new Intent(Intent.ACTION_VIEW, webpage));
            } else if (LifecycleChecks.isActivityAlive(this)) {
                Toast.makeText(this, " This is not a valid link!", Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException exception) {
            if (LifecycleChecks.isActivityAlive(this)) {
                Toast.makeText(this, " You don't have any browser to open web page", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same alternation as showPrivacyPolicy, using the same adToggle, so the two menu items share
     * one count.
     */
    private void showTutorial() {
        if (adToggle && interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.setOnClosedListener(() -> openTutorial());
            interstitialAd.show();
        } else {
            openTutorial();
        }
        adToggle = !adToggle;
    }

    private void openTutorial() {
        Intent i = new Intent(this, TutorialActivity.class);
        // Passes 2 under "preScreen" to TutorialActivity.
        i.putExtra("preScreen", 2);
        startActivity(i);
    }

    /**
     * Acts only when music is active and the device runs KitKat or later. It sends PAUSE then
     * PLAY, and 100 ms later sends PLAY again if nothing is playing by then.
     */
    private void pausePlayback() {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager.isMusicActive()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                sendMediaKey(KeyEvent.KEYCODE_MEDIA_PAUSE);
                sendMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY);
                new Handler().postDelayed(() -> {
                    if (!audioManager.isMusicActive()) {
                        sendMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY);
                    }
                }, 100);
            }
        }
    }

    /**
     * Sends a down and an up event for the key through AudioManager, which routes them to the
     * active media player. The player updates its state on its own schedule, so the play button is
     * refreshed one second later from the live state.
     */
    private void sendMediaKey(int which) {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }

        long eventTime = SystemClock.uptimeMillis();

        KeyEvent downEvent = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN,
                which, 0);
        audioManager.dispatchMediaKeyEvent(downEvent);

        KeyEvent upEvent = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_UP,
                which, 0);
        audioManager.dispatchMediaKeyEvent(upEvent);

        new Handler().postDelayed(() -> updatePlayButton(), 1000);
    }

    /**
     * Any failure to start a player, such as no app handling the action, is only logged.
     */
    private void openMusicPlayer() {
        try {
            Intent intent = new Intent(MediaStore.INTENT_ACTION_MUSIC_PLAYER);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When music is active, this sends STOP rather than PAUSE; otherwise it sends PLAY. The icon
     * changes only after sendMediaKey's delayed refresh.
     */
    private void togglePlayPause() {
        if (audioManager.isMusicActive()) {
            sendMediaKey(KeyEvent.KEYCODE_MEDIA_STOP);
        } else {
            sendMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY);
        }
    }

    private void skipNext() {
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
    }

    private void skipPrevious() {
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    }

    /**
     * Sends fixed text through the system chooser, titled with share_with.
     */
    private void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey! Share best extra volume booster!" + "\n" + "https://play.google.com/store/apps/details?id=com.minevo.soundamplifier.equalizer");
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_with)));
    }

    /**
     * Checks the loaded state again, because the listener only reports that loading finished.
     */
    private void showMainSecAd() {
        if (mainSecAd != null && mainSecAd.isLoaded()) {
            mainSecAd.show();
        }
    }

    /**
     * The visualizer needs RECORD_AUDIO. Without it, the request is made with code 11 and nothing
     * is started on this pass, so level reads return 0 because visualizer stays null.
     */
    private void requestAudioPermission() {
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 11);
        } else {
            startVisualizer();
        }
    }

    /**
     * Session 0 attaches to the output mix. The capture size can be set only while the visualizer
     * is disabled, hence the disable before setCaptureSize. If the constructor throws, the field
     * keeps its earlier value. If a later step throws, the field holds a disabled visualizer, for
     * which getVisualizerLevel returns 0.
     */
    private void startVisualizer() {
        try {
            visualizer = new Visualizer(0);
            if(visualizer != null) {
                if (visualizer.getEnabled()) {
                    visualizer.setEnabled(false);
                }
                visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
                visualizer.setEnabled(true);
            }
        }catch (IllegalStateException | UnsupportedOperationException e){
            e.printStackTrace();
        }catch (RuntimeException e){
            e.printStackTrace();
        }
    }

    /**
     * Resets the current track from preferences on each resume. Because buildMusicInfo never
     * returns null, updateMusicInfo always runs here.
     */
    private void refreshCurrentMusic() {
        currentMusic = buildMusicInfo();
        if (currentMusic != null) {
            updateMusicInfo();
        }
    }

    /**
     * When both track and artist are empty, the open-player prompt replaces the info strip. If
     * either one has text, the strip shows both fields; for example, an empty track with artist
     * text shows a blank title above the artist.
     */
    private void updateMusicInfo() {
        if (currentMusic != null) {
            if (TextUtils.isEmpty(currentMusic.getTrack()) && TextUtils.isEmpty(currentMusic.getArtist())) {
                openMusicLayout.setVisibility(View.VISIBLE);
                musicInfoLayout.setVisibility(View.GONE);
            } else {
                musicInfoLayout.setVisibility(View.VISIBLE);
                openMusicLayout.setVisibility(View.GONE);

                trackTitleView.setText(currentMusic.getTrack());
                artistView.setText(currentMusic.getArtist());
            }
        }
    }

    /**
     * Reads live playback from AudioManager, unlike updatePlayButtonState, which reads the stored
     * state.
     */
    private void updatePlayButton() {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager.isMusicActive()) {
            playButton.setImageResource(R.drawable.pause_btn);
        } else {
            playButton.setImageResource(R.drawable.play_btn_disable);
        }
    }

    /**
     * Uses the play state stored in preferences, the same source buildMusicInfo reads.
     */
    private void updatePlayButtonState() {
        if (SettingsPrefs.getState(this)) {
            playButton.setImageResource(R.drawable.pause_btn);
        } else {
            playButton.setImageResource(R.drawable.play_btn_disable);
        }
    }

    /**
     * Maps position 0 to VolumeFragment and 1 to EqualizerFragment, which the casts elsewhere
     * depend on. getItem runs only when the manager has no fragment for that position. With a
     * count of 2, the null branch is never reached through the pager.
     */
    class SectionsPagerAdapter extends FragmentPagerAdapter {

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return VolumeFragment.newInstance();
            } else if (position == 1) {
                return EqualizerFragment.newInstance();
            }

            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * Tabs show custom icon views, so no page title is needed.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }

    /**
     * A null track keeps the one already shown, but the play button is still refreshed from the
     * stored state.
     */
    @Override
    public void onTrackChanged(Music music) {
        if (music != null) {
            currentMusic = music;
            updateMusicInfo();
        }

        updatePlayButtonState();
    }

    /**
     * Shows or cancels the notification first, then stores the choice that onCreate reads next
     * time.
     */
    private void setNotificationEnabled(boolean checked) {
        if (checked) {
            NotificationHelper.showNotification(this);
        } else {
            NotificationHelper.cancelNotification(this);
        }

        SettingsPrefs.setNotificationEnabled(this, checked);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home and notification items do nothing here; the notification item is handled by its
        // switch. Every item closes the drawer and returns true so it is marked as selected.
        if (id == R.id.nav_home) {

        } else if (id == R.id.nav_tutorial) {
            showTutorial();
        } else if (id == R.id.nav_notification) {

        } else if (id == R.id.nav_privacy_policy) {
            showPrivacyPolicy();
        } else if (id == R.id.nav_share) {
            shareApp();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Observer registered in onCreate and unregistered in onDestroy. It forwards each change to
     * refreshVolumeFragment on the handler's thread.
     */
    public class SettingsObserver extends ContentObserver {
        public SettingsObserver(Handler handler) {
            super(handler);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            refreshVolumeFragment();
        }
    }

    /**
     * Acts only while page 0 is showing; the equalizer page is left alone.
     */
    private void refreshVolumeFragment() {
        if (viewPager != null && viewPager.getCurrentItem() == 0) {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null) {
                VolumeFragment volumeFragment = (VolumeFragment) adapter.instantiateItem(viewPager, 0);
                volumeFragment.syncVolumeFromSystem();
            }
        }
    }

    /**
     * Runs on a scheduler thread. Each block builds one IntentFilter for one family of player
     * broadcasts and registers one receiver for it. Each receiver is added to the list before it
     * is registered. Any exception ends the run early, and the receivers collected so far are
     * returned.
     */
    private ArrayList<BroadcastReceiver> registerMediaReceivers() {
        ArrayList<BroadcastReceiver> receivers = new ArrayList<>();
        try {
            IntentFilter iF = new IntentFilter();
            iF.addAction("android.media.action.OPEN_AUDIO_EFFECT_CONTROL_SESSION");
            iF.addAction("android.media.action.CLOSE_AUDIO_EFFECT_CONTROL_SESSION");
            BroadcastReceiver r = OpenAudioEffectReceiver.create();
            receivers.add(r);
            registerReceiver(r, iF);
            // The activity starts listening for track changes only after the first receiver is
            // registered. If that step throws, onTrackChanged is never called for this activity.
            MusicNotifier.getInstance().listeners.add(this);

            iF = new IntentFilter();
            iF.addAction("com.android.music.metachanged");
            iF.addAction("com.android.music.playbackcomplete");
            iF.addAction("com.android.music.playstatechanged");
            iF.addAction("com.android.music.queuechanged");
            r = new AndroidMusicReceiver();
            receivers.add(r);
            registerReceiver(r, iF);

            //Amazon
            iF = new IntentFilter();
            iF.addAction("com.amazon.mp3.metachanged");
            iF.addAction("com.amazon.mp3.playbackcomplete");
            r = new AmazonReceiver();
            receivers.add(r);
            registerReceiver(r, iF);

            //Huawei
            iF = new IntentFilter();
            iF.addAction("com.android.mediacenter.metachanged");
            iF.addAction("com.android.mediacenter.playbackcomplete");
            r = new HuaweiReceiver();
            receivers.add(r);
            registerReceiver(r, iF);

            //HTC
            iF = new IntentFilter();
            iF.addAction("com.htc.music.metachanged");
            iF.addAction("com.htc.music.playbackcomplete");
            r = new HTCReceiver();
            receivers.add(r);
            registerReceiver(r, iF);

            //MIUI
            iF = new IntentFilter();
            iF.addAction("com.miui.player.metachanged");
            iF.addAction("com.miui.player.playbackcomplete");
            r = new MIUIReceiver();
            receivers.add(r);
            registerReceiver(r, iF);

            //JRT Studio
            iF = new IntentFilter();
            iF.addAction("com.jrtstudio.music.metachanged");
            iF.addAction("com.jrtstudio.music.playbackcomplete");
            iF.addAction("com.jrtstudio.AnotherMusicPlayer.metachanged");
            iF.addAction("com.jrtstudio.AnotherMusicPlayer.playbackcomplete");
            r = new JrtStudioReceiver();
            receivers.add(r);
            registerReceiver(r, iF);

            //LG
            iF = new IntentFilter();
            iF.addAction("com.lge.music.metachanged");
            iF.addAction("com.lge.music.endofplayback");
            iF.addAction("com.lge.media.musicflow.action.MEDIA_PLAY_PAUSE");
            iF.addAction("com.lge.media.musicflow.action.MEDIA_PLAY");
            iF.addAction("com.lge.media.musicflow.action.MEDIA_PAUSE");
            iF.addAction("com.lge.media.musicflow.action.MEDIA_CLOSE");
            iF.addAction("com.lge.media.musicflow.action.MEDIA_NEXT");
            iF.addAction("com.lge.media.musicflow.action.MEDIA_STOP");
            iF.addAction("com.lge.media.musicflow.action.MEDIA_PRE");
            r = new LGReceiver();
            receivers.add(r);
            registerReceiver(r, iF);

            //MyTMusic
            iF = new IntentFilter();
            iF.addAction("com.real.IMP.metachanged");
            iF.addAction("com.real.IMP.playbackcomplete");
            r = new MyTMusicReceiver();
            receivers.add(r);
            registerReceiver(r, iF);

            //Walkman
            iF = new IntentFilter();
            iF.addAction("com.sonyericsson.music.TRACK_COMPLETED");
            iF.addAction("com.sonyericsson.music.playbackcontrol.ACTION_SKIPPED");
            iF.addAction("com.sonyericsson.music.playbackcontrol.ACTION_PAUSED");
            iF.addAction("com.sonyericsson.music.playbackcontrol.ACTION_TRACK_STARTED");
            r = new WalkmanReceiver();
            receivers.add(r);
            registerReceiver(r, iF);

            //PowerAmp
            iF = new IntentFilter();
            // These two actions are also in the filter at the start, so both receivers get each
            // such broadcast.
            iF.addAction("com.android.music.metachanged");
            iF.addAction("com.android.music.playbackcomplete");
            r = new PowerAmpReceiver();
            receivers.add(r);
            registerReceiver(r, iF);

            //Spotify
            iF = new IntentFilter();
            iF.addAction("com.spotify.mobile.android.metadatachanged");
            iF.addAction("com.spotify.mobile.android.playbackstatechanged");
            iF.addAction("com.spotify.mobile.android.playbackcomplete");
            iF.addAction("com.spotify.music.metadatachanged");
            iF.addAction("com.spotify.music.playbackstatechanged");
            iF.addAction("com.spotify.music.playbackcomplete");
            r = new SpotifyReceiver();
            receivers.add(r);
            registerReceiver(r, iF);

            //MusixMatch
            iF = new IntentFilter();
            iF.addAction("com.musixmatch.android.lyrify.metachanged");
            iF.addAction("com.musixmatch.android.lyrify.playbackcomplete");
            r = new MusixmatchReceiver();
            receivers.add(r);
            registerReceiver(r, iF);

            //PlayerPro
            iF = new IntentFilter();
            iF.addAction("com.tbig.playerprotrial.metachanged");
            iF.addAction("com.tbig.playerprotrial.playbackcomplete");
            r = new PlayerProReceiver();
            receivers.add(r);
            registerReceiver(r, iF);

            //Samsung
            iF = new IntentFilter();
            iF.addAction("com.samsung.sec.android.metachanged");
            iF.addAction("com.samsung.sec.android.playbackcomplete");
            iF.addAction("com.samsung.sec.android.MusicPlayer.playbackcomplete");
            iF.addAction("com.samsung.music.metachanged");
            iF.addAction("com.samsung.music.playbackcomplete");
            iF.addAction("com.samsung.sec.metachanged");
            iF.addAction("com.samsung.sec.android.MusicPlayer.metachanged");
            iF.addAction("com.samsung.sec.playbackcomplete");
            iF.addAction("com.samsung.MusicPlayer.metachanged");
            iF.addAction("com.samsung.MusicPlayer.playbackcomplete");
            r = new SamsungReceiver();
            receivers.add(r);
            registerReceiver(r, iF);

            //Rdio
            iF = new IntentFilter();
            iF.addAction("com.rdio.android.metachanged");
            r = new RdioMusicReceiver();
            receivers.add(r);
            registerReceiver(r, iF);

            //ScrobbleDroid
            iF = new IntentFilter();
            iF.addAction("net.jjc1138.android.scrobbler.action.MUSIC_STATUS");
            r = new ScrobbleDroidReceiver();
            receivers.add(r);
            registerReceiver(r, iF);

            //SEMC
            iF = new IntentFilter();
            iF.addAction("com.sonyericsson.music.playbackcomplete");
            iF.addAction("com.sonyericsson.music.metachanged");
            iF.addAction("com.sonyericsson.music.playbackcontrol.ACTION_PLAYBACK_PLAY");
            iF.addAction("com.sonyericsson.music.playbackcontrol.ACTION_PLAYBACK_PAUSE");
            r = new SEMCReceiver();
            receivers.add(r);
            registerReceiver(r, iF);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return receivers;
    }
}
