package jalrebex.computerlaunchers.splashexit.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import jalrebex.computerlaunchers.R;
import jalrebex.computerlaunchers.appdata.screens.activities.MainActivity;
import jalrebex.computerlaunchers.appdata.views.partials.DesktopPartial;
import jalrebex.computerlaunchers.splashexit.adapter.AppList_Adapter_splash1;

/**
 * Exit screen that Back on the home screen opens: the promotion list the desktop last showed,
 * a button that leaves and one that returns to the home screen.
 */
public class BackActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);
        RecyclerView rcvApps = (RecyclerView) findViewById(R.id.rcv_back_apps);
        rcvApps.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        rcvApps.setAdapter(new AppList_Adapter_splash1(this, DesktopPartial.listUrl, DesktopPartial.listIcon, DesktopPartial.listName));
        findViewById(R.id.btn_back_exit).setOnClickListener(this);
        findViewById(R.id.btn_back_home).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The home screen finished itself before opening this screen, so it is started again.
        if (v.getId() == R.id.btn_back_home) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
