/*
 * Holds shared constants: integer flag values, a separator for rolled-over file names, a path
 * length limit in bytes, and two parameter key names.
 */
package jalrebex.computerlaunchers.appdata.myutils;

public class AppConst {
    public static final int DEFAULT_BIND_FLAGS = 129;
    public static final String ROLL_OVER_FILE_NAME_SEPARATOR = "_";
    public static final int MAX_PATH_LENGTH_BYTES = 768;
    public static final String Param_LEVEL = "level";
    public static final String Param_CONTENT = "content";
    public static final int SUPPRESSED = 1073741824;
    public static final int BINDER_CRASH = 268435456;
}
