/*
 * Base for activities that must handle package installs and removals through two abstract hooks;
 * Back opens BackActivity and finishes the current activity.
 */
package jalrebex.computerlaunchers.appdata.base;

import android.app.Activity;
import android.content.Intent;

import jalrebex.computerlaunchers.splashexit.activity.BackActivity;

public abstract class BaseActivity extends Activity {

    public abstract void newPackageAdded();

    public abstract void removePackage();

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, BackActivity.class);
        startActivity(intent);
        finish();
    }
}
