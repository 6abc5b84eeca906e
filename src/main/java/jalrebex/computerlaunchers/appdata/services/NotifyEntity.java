/*
 * Plain holder of one notification's identity, app, text, icons, post time, tap intent and content
 * view; it does no work of its own. Every field keeps its Java default (null, 0 or false) until
 * its setter runs, so readers must allow for unset values.
 */
package jalrebex.computerlaunchers.appdata.services;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

/**
 * One row of the action centre's notification list, filled by LoadNotificationTask.
 */
public class NotifyEntity {
    /**
     * May stay null. Cancelling through NotificationSystemService uses the key when the broadcast
     * carries one and otherwise falls back to package name, tag and id, so those three must be
     * filled as well.
     */
    private String key;
    private boolean action;
    private int position;
    /**
     * Stays 0 if never set, which is the same value NotificationSystemService uses when the id
     * extra is missing.
     */
    private int id;
    private String appName;
    private String packageName;
    private String tag;
    private int flag;
    private String title;
    private String content;
    private int smallIcon;
    private int normalIcon;
    /**
     * The bitmap and the drawable are kept as separate fields, and only the drawable has a getter
     * here.
     */
    private Bitmap bigIcon;
    private Drawable drawableIcon;
    private long postTime;
    private PendingIntent pendingIntent;
    private long headerId;
    private RemoteViews contentView;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setAction(boolean action) {
        this.action = action;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public void setNormalIcon(int normalIcon) {
        this.normalIcon = normalIcon;
    }

    public void setBigIcon(Bitmap bigIcon) {
        this.bigIcon = bigIcon;
    }

    public Drawable getDrawableIcon() {
        return drawableIcon;
    }

    public void setDrawableIcon(Drawable drawableIcon) {
        this.drawableIcon = drawableIcon;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    /**
     * Returned exactly as stored; sending it is left to the caller.
     */
    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public long getHeaderId() {
        return headerId;
    }

    public void setHeaderId(long headerId) {
        this.headerId = headerId;
    }

    public void setContentView(RemoteViews contentView) {
        this.contentView = contentView;
    }
}
