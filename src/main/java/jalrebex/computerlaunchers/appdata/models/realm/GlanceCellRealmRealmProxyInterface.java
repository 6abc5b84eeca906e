/*
 * Declares a realmGet$ and realmSet$ pair for each of the eight persisted fields of
 * GlanceCellRealm, named after the fields and typed to match them, the form in which Realm's
 * managed proxy classes expose field access.
 */
package jalrebex.computerlaunchers.appdata.models.realm;

public interface GlanceCellRealmRealmProxyInterface {
    public String realmGet$id();
    public int realmGet$mCellX();
    public int realmGet$mCellY();
    public String realmGet$mIconNameResouce();
    public int realmGet$mIconResource();
    public int realmGet$mItemType();
    public String realmGet$mName();
    public String realmGet$mPackageName();
    public void realmSet$id(String value);
    public void realmSet$mCellX(int value);
    public void realmSet$mCellY(int value);
    public void realmSet$mIconNameResouce(String value);
    public void realmSet$mIconResource(int value);
    public void realmSet$mItemType(int value);
    public void realmSet$mName(String value);
    public void realmSet$mPackageName(String value);
}
