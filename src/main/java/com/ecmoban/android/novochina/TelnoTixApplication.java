package com.ecmoban.android.novochina;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.provider.Settings;

import com.ixdalio.library.AppContext;
import com.ixdalio.library.timchat.utils.ForegroundTracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telnotix.hamster.model.TelnoTix_DEVICE;
import com.telnotix.hamster.model.TelnoTix_SESSION;
import com.telnotix.util.SessionManager;

import org.xutils.x;

/**
 * The app: sets up image loading, the device description sent with requests, and the pharmacist
 * library's context, foreground tracking and notification channel.
 */
public class TelnoTixApplication extends Application {

    /**
     * Runs once per process before any screen, so everything set up here is ready for every
     * activity.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // The image loader must be initialised before any screen asks it to load, and this is the
        // earliest point.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        TelnoTix_DEVICE device = TelnoTix_DEVICE.getInstance();
        device.setClient("android");
        // ANDROID_ID is the device id sent with requests as the udid. From API 26 it differs per
        // signing key and user.
        device.setUdid(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        // Library code that reads AppContext.getContext() before this line gets null.
        AppContext.init(this);
        x.Ext.init(this);
        // Registered from the Application, so the tracker sees the lifecycle of every activity,
        // the first one included.
        registerActivityLifecycleCallbacks(ForegroundTracker.getInstance());
        // NotificationChannel exists only from API 26. Creating channel "1" again on each start
        // keeps the user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
                    .createNotificationChannel(new NotificationChannel("1", "新消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /**
     * The signed-in user, or null. (Not named getUser: Context.getUser() of API 35 returns the
     * system's UserHandle.)
     */
    public TelnoTix_SESSION getLoginUser() {
        // A new SessionManager on each call, so the session is read again every time.
        return new SessionManager(this).getSession();
    }
}
