// Stand-in for the ad facade SDK's splash screen: no splash ad, it goes straight to the next screen.
package tech.oak.ad_facade.splash;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public abstract class SplashAdActivity extends AppCompatActivity {

    protected abstract Integer getConfigXml();

    protected abstract Class<?> getNextActivityClass();

    protected abstract String getScreenName();

    protected abstract void initOpenMe();

    protected void prepareNextIntent(Intent intent) {
    }

    protected void prepare() {
        initOpenMe();
    }

    protected void proceed() {
        Intent intent = new Intent(this, getNextActivityClass());
        prepareNextIntent(intent);
        startActivity(intent);
        finish();
    }
}
