/*
 * Callback with two no-argument outcomes, one for success and one for failure.
 */
package jalrebex.computerlaunchers.appdata.callbacks;

public interface TaskListener {
    public void onSuccess();

    public void onFail();
}
