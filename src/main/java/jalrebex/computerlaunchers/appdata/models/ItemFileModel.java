/*
 * Holds the name, size, path and parent folder of one listed file, all fixed at construction, plus
 * a selection flag that is the only mutable field and starts false.
 */
package jalrebex.computerlaunchers.appdata.models;

import java.io.File;

/**
 * One entry of a file listing. isSelect marks it in FileManagerAdapter's select mode.
 */
public class ItemFileModel {

    private String nameFile;
    private long size;
    private String path;
    private String parent;
    private boolean isSelect;

    public ItemFileModel(String nameFile, long size, String path, String parent) {
        this.nameFile = nameFile;
        this.size = size;
        this.path = path;
        this.parent = parent;
    }

    public String getNameFile() {
        return nameFile;
    }

    public long getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }

    public String getParent() {
        return parent;
    }

    /**
     * A new File is built from the stored path on each call, so nothing is cached and the result
     * reflects the disk when it is used.
     */
    public File getFile() {
        return new File(path);
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
