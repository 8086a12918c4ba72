/*
 * Settings screen with a toolbar up button; both up and back go to goback(), which pops one
 * fragment back-stack entry or finishes the activity when none remain. Topic changes go through a
 * lazily created CnpViewModel. addTopicSubscription inserts a topic, and updateTopicSubscription
 * resubscribes with the token stored under "firebasetoken" in default shared preferences, doing
 * nothing when no token is stored. launchNotificatinSettingsAndUpdateTopics opens the system
 * notification settings for the "default" channel through the activity-result launcher.
 */
package no.selrilia.commonapp;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelLazy;
import androidx.preference.PreferenceManager;

import no.selrilia.commonapp.cnp.CnpViewModel;
import no.selrilia.commonapp.databinding.ActivitySettingsBinding;
import no.selrilia.commonapp.topic.Topic;

import kotlin.jvm.internal.Reflection;

public final class SettingsActivity extends Hilt_SettingsActivity {

    public static final Companion Companion = new Companion(null);
    public static final String TAG = "SettingsActivity";
    private ActivitySettingsBinding binding;
    /**
     * Resolved on the first getValue() from this activity's ViewModel store and default factory,
     * so the same CnpViewModel is returned across configuration changes.
     */
    private final kotlin.Lazy<CnpViewModel> cnpViewModel$delegate = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(CnpViewModel.class),
            () -> getViewModelStore(),
            () -> getDefaultViewModelProviderFactory(),
            () -> getDefaultViewModelCreationExtras());
    private final ActivityResultLauncher<Intent> notificationSettingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> result.getResultCode());

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    public final void addTopicSubscription(Topic topic) {
        getCnpViewModel().insert(topic);
    }

    private final CnpViewModel getCnpViewModel() {
        return this.cnpViewModel$delegate.getValue();
    }

    private final void goback() {
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    public final void launchNotificatinSettingsAndUpdateTopics() {
        Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        // ACTION_CHANNEL_NOTIFICATION_SETTINGS uses both the package and channel extras to open
        // one channel's page; here the channel id is always "default".
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, "default");
        // The launcher is registered when the activity is constructed, as registering after it
        // reaches STARTED throws.
        notificationSettingsLauncher.launch(intent);
    }

    public final void updateTopicSubscription() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The null default means a missing key skips the subscribe call, while an empty stored
        // string still reaches subcribe.
        String token = sharedPreferences.getString("firebasetoken", null);
        if (token != null) {
            getCnpViewModel().subcribe(token);
        }
    }

    @Override
    public void onBackPressed() {
        goback();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The theme is set before super.onCreate so that it applies to the views inflated below.
        setTheme(R.style.AppTheme_NoActionBar);
        super.onCreate(bundle);
        binding = ActivitySettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // setActionBar takes a platform Toolbar, and getActionBar returns the framework action
        // bar, which can be null; hence the check.
        setActionBar(binding.toolbar);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home arrow acts like back: it is consumed here and never passed to the
            // superclass.
            goback();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
