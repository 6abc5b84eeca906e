package jalrebex.computerlaunchers.appdata.myutils;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;

import com.facebook.ads.AudienceNetworkAds;
import com.getkeepsafe.relinker.ReLinker;

import java.io.File;

import io.realm.Realm;

import jalrebex.computerlaunchers.appdata.databases.LauncherProviderHelper;
import jalrebex.computerlaunchers.appdata.databases.RealmManager;
import jalrebex.computerlaunchers.appdata.utils.ApplicationUtil;
import jalrebex.computerlaunchers.appdata.utils.SettingPreferencesUtil;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Stored before any other startup step runs.
        ApplicationUtil.setContext(this);

        AudienceNetworkAds.initialize(this);


        // A builder with no detect or penalty calls yields a policy that checks nothing. It
        // replaces any VM policy set earlier.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Realm is initialised before the install checks below query RealmManager.
        setupDatabase();

        ReLinker.loadLibrary(this, "realm-jni");
        // The key name is read as spelled. Renaming it would make existing installs look like a
        // first launch and load the apps again.
        if (SettingPreferencesUtil.getTagValueInt(this, SettingPreferencesUtil.TAG_ENABLE_FISRT_INSTALLAPP) == 0) {
            insertAppToDatabase();
            SettingPreferencesUtil.setTagValueInt(this, SettingPreferencesUtil.TAG_ENABLE_FISRT_INSTALLAPP, 1);
            // The apps are in: the update flag keeps later launches from loading them again.
            SettingPreferencesUtil.setTagValueInt(this, SettingPreferencesUtil.TAG_ENABLE_FISRT_UPDATEAPP, 1);
        } else {
            // On later launches, apps are reloaded once if the realm file exists and the update
            // flag is still 0 (an install from before the flag). They are also reloaded whenever
            // no items are stored.
            if ((doesDatabaseExist(this, "default.realm") && SettingPreferencesUtil.getTagValueInt(this, SettingPreferencesUtil.TAG_ENABLE_FISRT_UPDATEAPP) == 0) || RealmManager.getInstance(this).getAllItemInfo().size() == 0) {
                insertAppToDatabase();
                SettingPreferencesUtil.setTagValueInt(this, SettingPreferencesUtil.TAG_ENABLE_FISRT_UPDATEAPP, 1);
            }
        }
    }

    /**
     * Looks only in this app's private files directory.
     */
    private boolean doesDatabaseExist(Context context, String dbName) {
        File dbFile = context.getFileStreamPath(dbName);
        return dbFile.exists();
    }

    private void insertAppToDatabase() {
        LauncherProviderHelper.loadApplication(this);
    }

    public void setupDatabase() {
        Realm.init(getApplicationContext());
        Realm.getDefaultInstance();
    }


}
