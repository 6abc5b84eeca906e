/*
 * Single-method callback that passes one string to its receiver through done.
 */
package jalrebex.computerlaunchers.appdata.callbacks;

public interface MenuDesktopCallback {

    public void done(String perform);
}
