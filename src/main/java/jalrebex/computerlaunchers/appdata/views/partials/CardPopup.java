/*
 * Shows a transparent, focusable popup of menu rows for one desktop item, reveals it with a
 * circular animation on Lollipop and later, and turns each row click into an action. Callers build
 * it, give it the item through setItemInfoModel, and add ItemMenuDesktopPartial rows through
 * addView, which makes the popup each row's click listener. They then show it with showOnAnchor.
 * onClick uses the row's type item to start gallery, camera, open, remove, uninstall or properties
 * handling through the main activity or the package utilities, then closes the popup.
 */
package jalrebex.computerlaunchers.appdata.views.partials;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.labo.kaji.relativepopupwindow.RelativePopupWindow;

import jalrebex.computerlaunchers.R;
import jalrebex.computerlaunchers.appdata.configs.Constant;
import jalrebex.computerlaunchers.appdata.models.ApplicationInfoModel;
import jalrebex.computerlaunchers.appdata.models.FolderInfoModel;
import jalrebex.computerlaunchers.appdata.models.ItemInfoModel;
import jalrebex.computerlaunchers.appdata.screens.activities.MainActivity;
import jalrebex.computerlaunchers.appdata.utils.AndroidPackageUtils;
import jalrebex.computerlaunchers.appdata.utils.AppUtils;

/**
 * El popup para mostrar la estructura de las tarjetas. Típicamente las opciones de utilidad
 * de cada item.
 */
public class CardPopup extends RelativePopupWindow implements View.OnClickListener {
    private Context mContext;
    private View mView;

    //Atributo de items
    private LinearLayout lnlPopupCardRootView;

    //Atributo
    private ItemInfoModel mItemInfoModel;
    private final int TYPE_CAMERA   = 0;
    private final int TYPE_GALLERY  = 1;

    /**
     * Inflates popup_card with no parent and sizes the window to wrap its content. Being focusable
     * and outside-touchable, with a background drawable set, lets a tap outside the popup close
     * it.
     */
    public CardPopup(Context context) {
        mContext    =   context;
        mView       =   LayoutInflater.from(context).inflate(R.layout.popup_card, null);

        lnlPopupCardRootView = mView.findViewById(R.id.lnl_popup_crard_rootview);

        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The window animation is turned off on Lollipop and later because the circular reveal
        // started in showOnAnchor replaces it; older platforms keep the default style.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            setAnimationStyle(0);
        }

    }

    /**
     * Does the same setup as the first constructor; the item model still has to be given through
     * setItemInfoModel.
     */
    public CardPopup(Context context, ApplicationInfoModel applicationInfoModel) {
        mContext    =   context;
        mView =LayoutInflater.from(context).inflate(R.layout.popup_card, null);
        setContentView(mView);

        lnlPopupCardRootView = mView.findViewById(R.id.lnl_popup_crard_rootview);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            setAnimationStyle(0);
        }

    }


    public ItemInfoModel getItemInfoModel() {
        return mItemInfoModel;
    }

    /**
     * Must be called before any row other than gallery or camera is clicked, because onClick reads
     * the model without a null check.
     */
    public void setItemInfoModel(ItemInfoModel mItemInfoModel) {
        this.mItemInfoModel = mItemInfoModel;
    }

    public void addView(View view){
    }

    /**
     * Adds the row to the root layout and then sets this popup as its listener. If adding throws,
     * for example because the row already has a parent, the exception is printed and the row gets
     * no listener.
     */
    public void addView(ItemMenuDesktopPartial partial){

        try {
            lnlPopupCardRootView.addView(partial);
            partial.setOnClickListener(this);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void showOnAnchor(@NonNull View anchor, int vertPos, int horizPos, int x, int y, boolean fitInScreen) {
        // The window is shown first, so the reveal works on content that is already attached.
        super.showOnAnchor(anchor, vertPos, horizPos, x, y, fitInScreen);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            circularReveal(anchor);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void circularReveal(@NonNull final View anchor) {
        final View contentView =  getContentView();
        // Posting delays the work until after layout, so the screen positions read below are
        // valid.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                int location[]          = new int[2];
                int anchorLoc[]         = new int[2];
                contentView.getLocationOnScreen(location);
                anchor.getLocationOnScreen(anchorLoc);

                // Reveal starts from the centre of the anchor, relative to the popup content
                int cx = anchorLoc[0] - location[0] + anchor.getWidth() / 2;
                int cy = anchorLoc[1] - location[1] + anchor.getHeight() / 2;
                // Measuring with UNSPECIFIED gives the natural size used for the end radius.
                contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

                // The end radius is the distance from the centre to the farthest corner, so the
                // circle covers the whole popup. For example, cx=100 and cy=20 in a 400x200 view
                // give hypot(300, 180), about 350.
                Animator animator = ViewAnimationUtils.createCircularReveal(contentView,
                        cx, cy,
                        0,
                        (float) Math.hypot(
                                Math.max(cx, contentView.getMeasuredWidth() - cx),
                                Math.max(cy, contentView.getMeasuredHeight() - cy)
                        ));
                animator.setDuration(100);
                animator.start();
            }
        }) ;
    }

    @Override
    public void onClick(View view) {
        // Only menu rows trigger actions. Gallery and camera cast the context to MainActivity, so
        // they need the popup to be created with that activity.
        if(view instanceof ItemMenuDesktopPartial){
            switch (((ItemMenuDesktopPartial)view).getTypeItem()){
                case Constant.ITEM_GALLERY:
                    ((MainActivity)mContext).pickFromGallery();
                    break;
                case Constant.ITEM_CAMERA:
                    ((MainActivity)mContext).startPhotography();
                    break;
                case Constant.ITEM_OPEN:
                    // For custom items, the "this pc" name opens the file manager with false and
                    // the "user" name with true; other custom names do nothing, but the popup
                    // still closes.
                    if(mItemInfoModel.getItemType() == Constant.ITEM_TYPE_CUSTOM){
                        if(!mItemInfoModel.getName().equals(mContext.getString(R.string.app_this_pc))){
                            if(mItemInfoModel.getName().equals(mContext.getString(R.string.app_user))){
                                MainActivity.getInstance().getRllActivityMainDesktop().openFileManager(true);
                            }
                        }else{
                            MainActivity.getInstance().getRllActivityMainDesktop().openFileManager(false);
                        }

                    }else{
                        // A non-custom item is opened as a folder if it has the folder type, and
                        // otherwise it is cast to an application and launched by package name.
                        if (mItemInfoModel.getItemType() == Constant.ITEM_TYPE_FOLDER){
                            MainActivity.getInstance().getRllActivityMainDesktop().openFolder((FolderInfoModel)mItemInfoModel);
                        }else{
                            AppUtils.openApp(mContext, ((ApplicationInfoModel)mItemInfoModel).getPackageName());
                        }
                    }
                    break;
                case Constant.ITEM_REMOVE:
                    MainActivity.getInstance().removeNewItemToDesktop(mItemInfoModel);
                    break;
                // Uninstall and properties both cast the item to ApplicationInfoModel to get its
                // package name.
                case Constant.ITEM_UNINSTALL:
                    AndroidPackageUtils.uninstallApp(mContext,
                            ((ApplicationInfoModel) mItemInfoModel).getPackageName());
                    break;
                case Constant.ITEM_PROPERTIES:
                    AndroidPackageUtils.openApplicationDetail(mContext,
                            ((ApplicationInfoModel) mItemInfoModel).getPackageName());
                    break;
            }

            // Dismissal follows every row click, including a type item that matches no case.
            dismiss();
        }
    }
}
