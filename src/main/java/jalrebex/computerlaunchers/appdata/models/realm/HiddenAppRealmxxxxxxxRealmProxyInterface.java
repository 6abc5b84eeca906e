/*
 * Declares a realmGet$ and realmSet$ pair for each of the two persisted fields of
 * HiddenAppRealmxxxxxxx.
 */
package jalrebex.computerlaunchers.appdata.models.realm;

public interface HiddenAppRealmxxxxxxxRealmProxyInterface {
    public int realmGet$mItemType();
    public String realmGet$packageName();
    public void realmSet$mItemType(int value);
    public void realmSet$packageName(String value);
}
