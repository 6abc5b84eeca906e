/*
 * File-manager helpers over the external storage root held in PATH. getAllFile and getItemFile
 * turn folders and paths into ItemFileModel entries, getFileName and getUrl map them to display
 * strings with the root shown as "Local Disk (C:)", and rename and createFolder report their
 * outcome by toast. Deletion and copying both recurse through folders: the list forms of
 * deleteFile and copyFile delegate to the single-file forms, and a move is a copy followed by
 * deleting the sources.
 */
package jalrebex.computerlaunchers.appdata.utils;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import jalrebex.computerlaunchers.R;
import jalrebex.computerlaunchers.appdata.models.ItemFileModel;

public class FileUltil {

    /**
     * Read once when the class loads; getFileName and getUrl compare paths to it as exact strings,
     * so PATH with a trailing slash added would not count as the root.
     */
    public static String PATH = Environment.getExternalStorageDirectory().getPath();

    public static ArrayList<ItemFileModel> getAllFile(String url) {
        ArrayList<ItemFileModel> itemFileModelList = null;
        try {
            itemFileModelList = new ArrayList<>();
            for (File file : new File(url).listFiles()) {
                String fileName = file.getName();
                // Hidden names starting with '.' and names made only of spaces are left out.
                if (fileName.charAt(0) != '.' && !fileName.replace(" ", "").equals("")) {
                    itemFileModelList.add(new ItemFileModel(fileName, file.length(), file.getPath(), file.getParent()));
                }
            }
        } catch (Exception e) {
            // If the folder can't be listed, listFiles gives null, the loop throws, and the list
            // is returned empty.
            e.printStackTrace();
        }
        Collections.sort(itemFileModelList, new Comparator<ItemFileModel>() {
            @Override
            public int compare(ItemFileModel o1, ItemFileModel o2) {
                // Lowercasing first gives a case-insensitive order, so "apple" sorts before
                // "Banana".
                return o1.getNameFile().toLowerCase().compareTo(o2.getNameFile().toLowerCase());
            }
        });
        return itemFileModelList;
    }

    public static ItemFileModel getItemFile(String url) {
        File file = new File(url);
        return new ItemFileModel(file.getName(), file.length(), url, file.getParent());
    }

    public static String getFileName(ItemFileModel itemFileModel) {
        if (itemFileModel.getPath().equals(PATH)) {
            return "Local Disk (C:)";
        }
        return itemFileModel.getNameFile();
    }

    public static String getUrl(ItemFileModel itemFileModel) {
        if (itemFileModel.getPath().equals(PATH)) {
            return "Local Disk (C:)";
        }
        // Expects the path to start with PATH: with PATH "/storage/emulated/0",
        // "/storage/emulated/0/Download/a.txt" becomes "/Download/a.txt".
        return itemFileModel.getPath().substring(PATH.length());
    }

    public static String getFileExt(String url) {
        // "Photo.JPG" gives "jpg"; a name with no dot gives lastIndexOf -1, so the whole string
        // comes back lowercased, as "README" gives "readme".
        return url.substring(url.lastIndexOf(".") + 1, url.length()).toLowerCase();
    }

    public static String getParentFolder(String url) {
        // "/a/b/c.txt" gives "/a/b".
        return url.substring(0, url.lastIndexOf("/"));
    }

    public static void rename(Context context, File file, String name) {
        // The new name stays in the same folder; an existing target is refused rather than
        // overwritten.
        File newName = new File(file.getParent() + "/" + name);
        if (newName.exists()) {
            Toast.makeText(context, context.getString(R.string.toast_file_exists), Toast.LENGTH_SHORT).show();
        } else {
            if (file.renameTo(newName)) {
                Toast.makeText(context, context.getString(R.string.toast_file_rename_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, context.getString(R.string.toast_file_rename_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void createFolder(Context context, String url) {
        File file = new File(url);
        if (file.exists()) {
            Toast.makeText(context, context.getString(R.string.toast_file_exists), Toast.LENGTH_SHORT).show();
        } else {
            boolean success = true;
            // mkdirs also makes any missing parent folders, so "/a/new/sub" succeeds even if
            // "/a/new" is absent.
            if (!file.mkdirs()) {
                success = false;
            }
            if (success) {
                Toast.makeText(context, context.getString(R.string.toast_file_create_folder_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, context.getString(R.string.toast_file_create_folder_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void deleteFile(ArrayList<ItemFileModel> itemFileModelList) {
        for (ItemFileModel itemFileModel : itemFileModelList) {
            File file = itemFileModel.getFile();
            if (file.isDirectory()) {
                // Contents go first because File.delete can't remove a folder that still has
                // entries.
                for (File child : file.listFiles()) {
                    deleteFile(child);
                }
            }
            file.delete();
        }
    }

    public static void deleteFile(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteFile(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Each item is copied into path under its own name. When isCopy is false this becomes a move,
     * and the originals are deleted only after the whole copy loop, and only if every item was
     * copied. Returns whether every item was copied.
     */
    public static boolean copyFile(ArrayList<ItemFileModel> itemFileModelList, String path, boolean isCopy) {
        boolean copied = true;
        for (ItemFileModel itemFileModel : itemFileModelList) {
            copied &= copyFile(itemFileModel.getFile(), new File(path + "/" + itemFileModel.getNameFile()));
        }
        if (!isCopy && copied) {
            deleteFile(itemFileModelList);
        }
        return copied;
    }

    public static boolean copyFile(File src, File dst) {
        // A file or folder is never copied onto itself or into itself.
        if ((dst.getAbsolutePath() + "/").startsWith(src.getAbsolutePath() + "/")) {
            // The trailing slashes make this a path-prefix test: src "/a/b" rejects dst "/a/b" and
            // "/a/b/c" but allows "/a/bc".
            return false;
        }
        if (dst.exists()) {
            // An existing target is removed entirely first, so a copied folder replaces the old
            // one instead of merging with it.
            deleteFile(dst);
        }
        // A folder is made anew at dst and its contents copied into it one by one.
        if (src.isDirectory()) {
            // The result starts from mkdirs, so a failed folder creation makes the copy false even
            // though each child is still attempted.
            boolean copied = dst.mkdirs();
            for (File child : src.listFiles()) {
                copied &= copyFile(child, new File(dst, child.getName()));
            }
            return copied;
        }
        
        try {
            InputStream in = new FileInputStream(src);
            OutputStream out = null;
            try {
                out = new FileOutputStream(dst);
                
                byte[] buf = new byte[1024];
                int len;
                // Copies 1024 bytes at a time until read signals the end of the source.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                out.close(); 
                in.close();
                return true;
            } catch (Throwable e) {
                in.close();
                // A failed write leaves no partial copy behind.
                if (out != null) {
                    out.close();
                }
                dst.delete();
            } 
        } catch (IOException e) {
            // Reached when the source can't be opened or a close in the failure path throws;
            // either way the method returns false.
            e.printStackTrace();
        }
        return false;
    }
}
