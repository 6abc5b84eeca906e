/*
 * Builds the bottom taskbar: it inflates its layout, fills up to three pinned app slots from
 * RealmManager, and wires the start button, arrow, action-center icon and clock. The three overlay
 * panels (menu, quick-settings popup, note panel) are created only in setRootView, inside the
 * ViewGroup passed there. setRootView must therefore run before any button click, updateLauncher,
 * refreshLauncher or pin call. A HomeWatcher closes the menu and popup when Home is pressed. An
 * interstitial ad is loaded at construction and shown before launching some pinned items; the
 * pending launch is kept in fields until the ad closes.
 */
package jalrebex.computerlaunchers.appdata.views.partials;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

import jalrebex.computerlaunchers.R;
import jalrebex.computerlaunchers.appdata.databases.RealmManager;
import jalrebex.computerlaunchers.appdata.models.realm.GlanceCellRealm;
import jalrebex.computerlaunchers.appdata.tasks.HomeWatcher;
import jalrebex.computerlaunchers.appdata.utils.AppUtils;
import jalrebex.computerlaunchers.appdata.utils.ImageUtil;

public class TaskbarPartial extends LinearLayout implements View.OnClickListener {

    private String TAG = "TaskbarPartial";

    private LinearLayout lnlPartialTaskbarBottomBar;
    private ImageView imvPartialTaskbarStart;
    private ImageView imvPartialTaskbarPlace1;
    private ImageView imvPartialTaskbarPlace2;
    private ImageView imvPartialTaskbarPlace3;
    private ImageView ivPartialTaskbarArrowUp;
    private ImageView ivPartialTaskbarActionCenter;
    private TextClock tcPartialTaskbarDateTime;

    private ViewGroup rootView;

    private TaskbarMenuPartial lnlPartialTaskbarMenu;
    private TaskbarPopupPartial grvPartialTaskbarBottomBarPopup;

    private TaskbarNotePartial lnlPartialTaskbarActionCenter;

    /**
     * Replaced on every initData call, so it always holds the latest list read from the store.
     */
    private List<GlanceCellRealm> arrAppBottom;

    private HomeWatcher mHomeWatcher;

    private boolean isShowMenu = false;
    private boolean isShowPopup = false;

    /**
     * Set only by the two-argument constructor, before loadAd, which builds the InterstitialAd
     * from it.
     */
    public Context mcontext;

    /**
     * This constructor only calls super, so no layout, ad or home watcher is set up and every view
     * field stays null.
     */
    public TaskbarPartial(Context context) {
        super(context);
    }


    /**
     * mcontext is assigned first because loadAd reads it. The child views are looked up later, in
     * onFinishInflate.
     */
    public TaskbarPartial(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mcontext = context;
        loadAd();
        initViews(context, attrs);
    }

    /**
     * Reloads the pinned slots before delegating, so newly stored items appear at once. The menu
     * exists only after setRootView.
     */
    public void updateLauncher(){
        initData();
        lnlPartialTaskbarMenu.updateLauncher();
    }

    public void refreshLauncher(){
        lnlPartialTaskbarMenu.refreshLauncher();
    }

    /**
     * The root hosts all three panels, and each adds itself to it when opened. A tap on the root
     * removes every child at once, closing whatever panel is shown. Each call creates new panel
     * instances, so earlier ones are no longer referenced here.
     */
    public void setRootView(ViewGroup rootView) {
        this.rootView = rootView;
        this.rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rootView.removeAllViews();
                isShowMenu = false;
                isShowPopup = false;
            }
        });
        lnlPartialTaskbarMenu = new TaskbarMenuPartial(getContext(), this.rootView);
        grvPartialTaskbarBottomBarPopup = new TaskbarPopupPartial(getContext(), this.rootView);
        lnlPartialTaskbarActionCenter=new TaskbarNotePartial(getContext(),this.rootView);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.partial_taskbar, this);
        }
        // If Home is pressed before setRootView, the panels are still null; the try block catches
        // the resulting exception.
        mHomeWatcher = new HomeWatcher(getContext());
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                try {
                    lnlPartialTaskbarMenu.closeView();
                    grvPartialTaskbarBottomBarPopup.closeView();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onHomeLongPressed() {

            }
        });
        // Stopped again in onDetachedFromWindow.
        mHomeWatcher.startWatch();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // All of these ids must exist in partial_taskbar. The three place slots get no listener
        // here; setItemBottom attaches one per item.
        lnlPartialTaskbarBottomBar = (LinearLayout) findViewById(R.id.lnl_partial_taskbar_bottom_bar);
        imvPartialTaskbarStart = (ImageView) findViewById(R.id.imv_partial_taskbar_start);
        imvPartialTaskbarPlace1 = (ImageView) findViewById(R.id.imv_partial_taskbar_place1);
        imvPartialTaskbarPlace2 = (ImageView) findViewById(R.id.imv_partial_taskbar_place2);
        imvPartialTaskbarPlace3 = (ImageView) findViewById(R.id.imv_partial_taskbar_place3);
        ivPartialTaskbarArrowUp = (ImageView) findViewById(R.id.iv_partial_taskbar_arrow_up);
        ivPartialTaskbarActionCenter=(ImageView)findViewById(R.id.iv_partial_taskbar_action_center);
        tcPartialTaskbarDateTime = (TextClock) findViewById(R.id.tc_partial_taskbar_date_time);
        ivPartialTaskbarArrowUp.setOnClickListener(this);
        imvPartialTaskbarStart.setOnClickListener(this);
        tcPartialTaskbarDateTime.setOnClickListener(this);
        ivPartialTaskbarActionCenter.setOnClickListener(this);
        initData();
    }


    /**
     * Only the first three stored items are used, and extra ones are ignored. With fewer than
     * three, the remaining slots are hidden.
     */
    private void initData() {
        arrAppBottom = RealmManager.getInstance(getContext()).getItemGlanceBottomList();
        // If the store returns null, size() throws inside the try and the slots keep whatever they
        // showed before.
        try {
            setItemBottom(imvPartialTaskbarPlace1, arrAppBottom.size() > 0 ? arrAppBottom.get(0) : null);
            setItemBottom(imvPartialTaskbarPlace2, arrAppBottom.size() > 1 ? arrAppBottom.get(1) : null);
            setItemBottom(imvPartialTaskbarPlace3, arrAppBottom.size() > 2 ? arrAppBottom.get(2) : null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The taskbar leaves its window only when the activity is destroyed; the receivers it and its
     * quick-settings popup registered go with it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mHomeWatcher != null) {
            mHomeWatcher.stopWatch();
        }
        if (grvPartialTaskbarBottomBarPopup != null) {
            grvPartialTaskbarBottomBarPopup.release();
        }
    }

    public void addItemToPinTaskbar(GlanceCellRealm realm) {
        lnlPartialTaskbarMenu.addItemToPinTaskbar(realm);
    }

    public void removeItemPinTaskbar(GlanceCellRealm realm) {
        lnlPartialTaskbarMenu.removeItemPinTaskbar(realm);
    }

    /**
     * A null item hides the slot. Otherwise the icon source is picked from getIconNameResouce. A
     * name containing "http" anywhere is loaded by Glide as a URL. Exactly "package_name" loads
     * the installed app's icon, and an uninstalled package leaves the old drawable. Any other
     * name, such as "icon_x", is resolved to a drawable id by ImageUtil. Each call replaces the
     * slot's click listener.
     */
    private void setItemBottom(ImageView imageView, final GlanceCellRealm app) {
        Log.e(TAG, "setItemBottom: " + app);
        if (app == null) {
            imageView.setVisibility(GONE);
        } else if (app != null) {
            imageView.setVisibility(VISIBLE);
            if (app.getIconNameResouce().indexOf("http") != -1) {
                Glide.with(getContext()).load(app.getIconNameResouce()).into(imageView);
            } else if (app.getIconNameResouce().equals("package_name")) {
                try {
                    imageView.setImageDrawable(getContext().getPackageManager().getApplicationIcon(app.getPackageName()));
                } catch (PackageManager.NameNotFoundException e) {

                }
            } else {
                imageView.setImageResource(ImageUtil.getDrawableIdFromName(app.getIconNameResouce()));
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("---clickid", "" + app.getId());
                    // Items "3" and "8" show an interstitial first; the app is opened once it closes
                    if(app.getId().equals("3")){
                        // Stored in fields because onAdClosed runs later and reads them through
                        // callNext. A second such click before the ad closes overwrites them.
                        click = 3;
                        pkgname = app.getPackageName();
                        resname=app.getIconNameResouce();
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {
                            callNext();
                        }
                    } else if(app.getId().equals("8")){
                        click = 8;
                        pkgname = app.getPackageName();
                        resname=app.getIconNameResouce();
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {
                            callNext();
                        }
                    }
                    else {
                        AppUtils.openApp(getContext(), app.getPackageName(), app.getIconNameResouce());
                    }


                }
            });
        }
    }

    /**
     * Each panel button opens its own panel and closes the other two, so opening one hides the
     * rest. The clock opens the system date settings instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imv_partial_taskbar_start:
                lnlPartialTaskbarMenu.openView();
                grvPartialTaskbarBottomBarPopup.closeView();
                lnlPartialTaskbarActionCenter.closeViewNoteOnTaskBar();
                break;
            case R.id.iv_partial_taskbar_arrow_up:
                grvPartialTaskbarBottomBarPopup.openView();
                lnlPartialTaskbarMenu.closeView();
                lnlPartialTaskbarActionCenter.closeViewNoteOnTaskBar();
                break;
            case R.id.iv_partial_taskbar_action_center:
                lnlPartialTaskbarActionCenter.openViewNoteOnTaskBar();
                grvPartialTaskbarBottomBarPopup.closeView();
                lnlPartialTaskbarMenu.closeView();
                break;
            case R.id.tc_partial_taskbar_date_time:
                getContext().startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                break;
            default:
                break;

        }
    }

    /**
     * Shared between the slot click handlers and the ad listener: click records which item is
     * waiting, and pkgname/resname record what to launch.
     */
    public InterstitialAd interstitialAd;
    int click = 0;
    String pkgname, resname;
    /**
     * Both ids launch the same stored app. With click still 0 (no item clicked yet), nothing
     * happens.
     */
    private void callNext() {
        if (click == 3) {
            AppUtils.openApp(getContext(), pkgname, resname);
        } else if(click==8){
            AppUtils.openApp(getContext(), pkgname, resname);
        }
    }

    /**
     * The ad unit id comes from a string resource. After a failed load, isLoaded stays false and
     * clicks launch directly.
     */
    private void loadAd() {
        {
            interstitialAd = new InterstitialAd(mcontext);
            interstitialAd.setAdUnitId(getResources().getString(R.string.ads_interstitial));
            interstitialAd.loadAd(new AdRequest.Builder().build());
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int i) {

                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();

                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();

                }

                @Override
                public void onAdClosed() {
                    // A new request is started before launching, so an ad can be ready for the
                    // next click. callNext then opens the pending app.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    callNext();
                }
            });
        }
    }
}
