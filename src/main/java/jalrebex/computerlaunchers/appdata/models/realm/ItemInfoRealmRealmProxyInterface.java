/*
 * Declares a realmGet$ and realmSet$ pair for each of the nine persisted fields of ItemInfoRealm,
 * keeping the field names as written, such as cellx and package_name, the form in which Realm's
 * managed proxy classes expose field access.
 */
package jalrebex.computerlaunchers.appdata.models.realm;

public interface ItemInfoRealmRealmProxyInterface {
    public int realmGet$cellx();
    public int realmGet$celly();
    public String realmGet$container();
    public String realmGet$icon_name_resource();
    public String realmGet$id();
    public int realmGet$item_type();
    public String realmGet$name();
    public String realmGet$package_name();
    public int realmGet$position();
    public void realmSet$cellx(int value);
    public void realmSet$celly(int value);
    public void realmSet$container(String value);
    public void realmSet$icon_name_resource(String value);
    public void realmSet$id(String value);
    public void realmSet$item_type(int value);
    public void realmSet$name(String value);
    public void realmSet$package_name(String value);
    public void realmSet$position(int value);
}
