package jalrebex.computerlaunchers.appdata.models;

/**
 * Item type taken by NotificationNoteTaskBarAdapter.removeItem.
 */
public class AppNotificationModel {
}
