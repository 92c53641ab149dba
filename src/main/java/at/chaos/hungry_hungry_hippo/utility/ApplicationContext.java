package at.chaos.hungry_hungry_hippo.utility;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import at.chaos.hungry_hungry_hippo.database.DatabaseService;
import at.chaos.hungry_hungry_hippo.erp.ErpSchedule;

/**
 * The app's Application. It seeds the products on a first start, queues the ERP sync and keeps
 * the activity in front, so that code without a screen of its own can still show dialogs.
 * WorkManager starts on demand with the configuration given here.
 */
public class ApplicationContext extends android.app.Application
        implements Configuration.Provider, android.app.Application.ActivityLifecycleCallbacks {
    private static ApplicationContext instance;
    private static Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);
        DatabaseService database = DatabaseService.getInstance(this);
        if (database.getAllProducts("Name", true).isEmpty()) {
            database.Initialize();
        }
        ErpSchedule.update(this, false);
    }

    /**
     * The activity in front, or the application while none shows.
     */
    public static Context getContext() {
        return currentActivity != null ? currentActivity : instance;
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (currentActivity == activity) currentActivity = null;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    /**
     * App-wide settings and facts.
     */
    public static class Application {
        public static boolean ShouldPrintVouchers() {
            return SharedPreferencesManager.get(instance, "pref_print_vouchers", false);
        }

        public static boolean isFlatRateModeEnabled() {
            return SharedPreferencesManager.get(instance, "pref_enable_flat_rate_mode", false);
        }

        public static String getAppVersion() {
            try {
                return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
        }
    }
}
