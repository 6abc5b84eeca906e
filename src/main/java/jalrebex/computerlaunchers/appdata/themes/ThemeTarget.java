/*
 * Contract for a view that applies a theme from an image URL or resets to its default.
 */
package jalrebex.computerlaunchers.appdata.themes;

public interface ThemeTarget {
    void setTheme(String imgUrl);
    void setThemeDefault();
}
