/*
 * A start-menu style panel that lists every launchable app except this one, filters that list from
 * a search box, and shows pinned items loaded through RealmManager in a two-column grid. The app
 * list is built once in initData and can be rebuilt later by updateLauncher; searches filter the
 * cached list and do not query the package manager again. The panel shows and hides itself by
 * adding itself to, or removing itself from, the rootView given to the second constructor, and
 * isShowMenu records which state it is in. The back key, whether pressed in the search box or on
 * the focused panel, goes through openView, which hides the panel while it is shown.
 */
package jalrebex.computerlaunchers.appdata.views.partials;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import jalrebex.computerlaunchers.R;
import jalrebex.computerlaunchers.appdata.adapters.AppPinTaskBarAdapter;
import jalrebex.computerlaunchers.appdata.adapters.AppTaskBarAdapter;
import jalrebex.computerlaunchers.appdata.configs.Constant;
import jalrebex.computerlaunchers.appdata.databases.RealmManager;
import jalrebex.computerlaunchers.appdata.models.AppTaskbarModel;
import jalrebex.computerlaunchers.appdata.models.realm.GlanceCellRealm;

public class TaskbarMenuPartial extends LinearLayout implements View.OnClickListener {

    private EditText edtPartialTaskbarSearch;
    private RecyclerView rcvPartialTaskbarListDefaultApp, rcvPartialTaskbarListPinApp;
    private ImageView ivPartialTaskbarUser, ivPartialTaskbarSetting, ivPartialTaskbarPower;
    /**
     * Master list of launchable apps, sorted by name; searchInList returns this same instance when
     * the query is empty.
     */
    private ArrayList<AppTaskbarModel> arrApp = new ArrayList<>();
    private AppTaskBarAdapter appAdapter;
    private AppPinTaskBarAdapter appPinAdapter;
    private ViewGroup rootView;
    private boolean isOpened;
    /**
     * True while this view is attached to rootView; openView uses it to decide between adding and
     * removing.
     */
    private boolean isShowMenu;
    /**
     * Set only by the rootView constructor; the power button starts its intent through it.
     */
    Context mcontext;

    public TaskbarMenuPartial(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.partial_taskbar_menu, this);
        }

        findViews();
        initData();
    }

    /**
     * The rootView passed here is the container that openView and closeView attach to and detach
     * from.
     */
    public TaskbarMenuPartial(Context context, ViewGroup rootView) {
        super(context);
        this.rootView = rootView;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.partial_taskbar_menu, this);
        }
        this.mcontext=context;
        findViews();
        initData();
    }

    public void addItemToPinTaskbar(GlanceCellRealm glanceCell) {

        appPinAdapter.addItem(glanceCell);

    }

    public void removeItemPinTaskbar(GlanceCellRealm glanceCell) {
        appPinAdapter.removeItem(glanceCell);
    }

    /**
     * Acts as a toggle. Taking focus in touch mode lets the panel's own key listener receive the
     * back key once it is shown.
     */
    public void openView() {
        if (isShowMenu) {
            rootView.removeView(this);
            isShowMenu = false;
        } else {
            rootView.addView(this);
            isShowMenu = true;
            this.setFocusableInTouchMode(true);
            this.requestFocus();
        }
    }

    /**
     * Detaches without checking isShowMenu and always clears the flag; any exception from
     * removeView is only printed.
     */
    public void closeView(){
        try {
            rootView.removeView(this);
            isShowMenu=false;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each ResolveInfo adds its own entry, so an app with two launcher activities appears twice
     * under the same application label. Clearing arrApp first keeps repeated calls from
     * accumulating entries.
     */
    private void getArrApp() {
        try {
            arrApp.clear();
            PackageManager pm = getContext().getPackageManager();
            Intent i = new Intent(Intent.ACTION_MAIN, null);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> availableActivities = pm.queryIntentActivities(i, 0);
            for (ResolveInfo ri : availableActivities) {
                ApplicationInfo app = ri.activityInfo.applicationInfo;
                if (!app.packageName.equals(getContext().getPackageName())) {
                    AppTaskbarModel appTaskbar = new AppTaskbarModel();
                    appTaskbar.setName(app.loadLabel(pm).toString());
                    appTaskbar.setItemType(Constant.ITEM_TYPE_APPLICATION);
                    appTaskbar.setPackageName(app.packageName);
                    // An app with no icon resource keeps whatever default icon the model has
                    // rather than triggering a lookup.
                    if (app.icon != 0) {
                        try {
                            appTaskbar.setIcon(getContext().getPackageManager().getApplicationIcon(appTaskbar.getPackageName()));
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    arrApp.add(appTaskbar);
                }
            }
            Collections.sort(arrApp, new Comparator<AppTaskbarModel>() {
                @Override
                public int compare(AppTaskbarModel o1, AppTaskbarModel o2) {
                    // Keys are lowercased and stripped of accents before comparing. For example,
                    // "Élan" becomes "elan" and "Email" becomes "email", so Élan sorts first;
                    // spaces become "-", which sorts before any letter.
                    return removeAccent(o1.getName().toLowerCase()).compareTo(removeAccent(o2.getName().toLowerCase()));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String removeAccent(String s) {

        String temp = null;
        try {
            temp = Normalizer.normalize(s, Normalizer.Form.NFD);
            Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
            s = pattern.matcher(temp).replaceAll("");
            s = s.toLowerCase().replaceAll(" ", "-");
            s = s.replaceAll("\u0111", "d");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return s;
    }

    private void initData() {

        // The list must be filled before the adapter is built, because the adapter receives arrApp
        // itself.
        getArrApp();

        rcvPartialTaskbarListDefaultApp.setLayoutManager(new LinearLayoutManager(getContext()));
        appAdapter = new AppTaskBarAdapter(arrApp, this, rcvPartialTaskbarListDefaultApp);
        rcvPartialTaskbarListDefaultApp.setAdapter(appAdapter);

        edtPartialTaskbarSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-filters on every edit; clearing the box gives back the full master list.
                appAdapter.updateData(searchInList(s.toString()));
            }
        });

        edtPartialTaskbarSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.e("---pressPartialTaskbar", "back key");
                    openView();
                    return true;
                }
                return false;
            }
        });

        rcvPartialTaskbarListPinApp.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Pinned items come from the Realm glance list; addItemToPinTaskbar and
        // removeItemPinTaskbar later change this adapter directly.
        appPinAdapter = new AppPinTaskBarAdapter(getContext(), RealmManager.getInstance(getContext()).getItemGlanceList());
        Log.e("XXXdata", "initData:1 "+appPinAdapter.getItemCount());
        rcvPartialTaskbarListPinApp.setAdapter(appPinAdapter);

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.e("---pressTaskbarMenuPar", "back key");
                    openView();
                    return true;
                }
                return false;
            }
        });
    }

    private void findViews() {
        edtPartialTaskbarSearch = findViewById(R.id.edt_partial_taskbar_search);
        rcvPartialTaskbarListDefaultApp = findViewById(R.id.rcv_partial_taskbar_list_default_app);
        rcvPartialTaskbarListPinApp = findViewById(R.id.rcv_partial_taskbar_list_pin_app);
        ivPartialTaskbarUser = findViewById(R.id.iv_partial_taskbar_user);
        ivPartialTaskbarSetting = findViewById(R.id.iv_partial_taskbar_setting);
        ivPartialTaskbarPower = findViewById(R.id.iv_partial_taskbar_power);

        // Fills the parent in both directions with weight 1, so the panel covers rootView when it
        // is added.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));

        ivPartialTaskbarSetting.setOnClickListener(this);
        ivPartialTaskbarPower.setOnClickListener(this);
        ivPartialTaskbarUser.setOnClickListener(this);
    }

    /**
     * Matching ignores case but not accents, unlike the sort key, so a query of "e" does not match
     * "É".
     */
    private ArrayList<AppTaskbarModel> searchInList(String s) {
        if (s.equals("")) {
            return arrApp;
        }
        ArrayList<AppTaskbarModel> result = new ArrayList<>();
        for (AppTaskbarModel appTaskbar : arrApp) {
            if (chekSearchString(appTaskbar.getName().toLowerCase(), s.toLowerCase())) {
                result.add(appTaskbar);
            }
        }
        return result;
    }

    // check search in list need search
    public boolean chekSearchString(String name, String ms) {
        String temp = name;
        for (int i = 0; i < ms.length(); i++) {
            int index = temp.indexOf(ms.charAt(i));
            if (index == -1) {
                return false;
            } else {
                temp = temp.substring(index + 1);
            }
        }
        return true;
    }

    /**
     * Re-queries installed apps and reloads the pins from Realm, for example after a package
     * change.
     */
    public void updateLauncher() {
        getArrApp();
        appAdapter.updateData(arrApp);
        appPinAdapter.updateData(RealmManager.getInstance(getContext()).getItemGlanceList());
    }

    /**
     * Pushes the current unfiltered list back to the adapter without re-querying, so an active
     * search filter is dropped while the search text stays in the box.
     */
    public void refreshLauncher(){
        appAdapter.updateData(arrApp);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_partial_taskbar_user:
                getContext().startActivity(new Intent(Settings.ACTION_SYNC_SETTINGS));
                break;
            case R.id.iv_partial_taskbar_setting:
                getContext().startActivity(new Intent(Settings.ACTION_SETTINGS));
                break;
            case R.id.iv_partial_taskbar_power:
                // Starting the shutdown request may throw; the exception is printed and the tap
                // otherwise has no effect.
                try {
                    Intent shutDown = new Intent("android.intent.action.ACTION_REQUEST_SHUTDOWN");
                    shutDown.putExtra("android.intent.extra.KEY_CONFIRM", true);
                    mcontext.startActivity(shutDown);
                }catch (Exception e){
                    e.printStackTrace();
                }


                break;
        }
    }
}
