/*
 * Lists one directory's entries in a RecyclerView, with icons chosen by file type, lets taps enter
 * folders or open files in another app, and supports a multi-select mode. The constructor loads
 * FileUltil.PATH and reports it through onOpenFolder. After that, forwardListFile, backListFile
 * and refreshListFile refill the same arrData list in place and notify the adapter. The view
 * holders' listeners read and change the shared state: currentPatch, arrData and isSelectMode.
 * Each folder change and each selection change is reported to the FileManagerView.OnChangeListFile
 * listener.
 */
package jalrebex.computerlaunchers.appdata.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import jalrebex.computerlaunchers.R;
import jalrebex.computerlaunchers.appdata.models.ItemFileModel;
import jalrebex.computerlaunchers.appdata.utils.FileUltil;
import jalrebex.computerlaunchers.appdata.views.components.FileIconImageView;
import jalrebex.computerlaunchers.appdata.views.partials.FileManagerView;

public class FileManagerAdapter extends RecyclerView.Adapter<FileManagerAdapter.FileViewHolder>{
    /**
     * Set from the parent in onCreateViewHolder, so it stays null until the first row has been
     * created; binding and openFile both depend on it.
     */
    private Context mContext;
    private ArrayList<ItemFileModel> arrData;
    /**
     * Directory now shown. A tapped folder's path is built by appending "/" and the folder name to
     * it, while backListFile replaces it with whatever path it is given.
     */
    private String currentPatch = "";
    private String TAG= "FileManagerAdapter";
    /**
     * When true, taps toggle selection instead of opening. A long press turns it on, and only
     * setSelectMode(false) turns it off.
     */
    private boolean isSelectMode = false;
    /**
     * Receives folder open and close events and a call on each selection change.
     */
    private FileManagerView.OnChangeListFile changeListenner;

    public FileManagerAdapter(FileManagerView.OnChangeListFile changeListenner) {
        this.changeListenner = changeListenner;
        currentPatch = FileUltil.PATH;
        arrData = FileUltil.getAllFile(currentPatch);
        // Runs during construction with isRefresh false, so the listener must already be able to
        // handle the callback.
        changeListenner.onOpenFolder(FileUltil.getItemFile(currentPatch),false);
    }
    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return  new FileViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_file , parent ,false));
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        ItemFileModel itemFileModel = arrData.get(position);
        holder.tvItemFileFileName.setText(itemFileModel.getNameFile());
        // Both branches are needed because recycled row views keep the selected state of the row
        // they last showed.
        if (itemFileModel.isSelect()) {
            holder.rootView.setSelected(true);
        }
        else {
            holder.rootView.setSelected(false);
        }
        // A thumbnail still loading for the row's previous file must not land on this one.
        Glide.with(mContext).clear(holder.ivItemFileIcon);
        // The directory check comes before the extension switch, so a folder named "x.pdf" still
        // gets the folder icon.
        if (itemFileModel.getFile().isDirectory()) {
            holder.ivItemFileIcon.setImageResource(R.drawable.dir_icon);
        }
        else {
            // A switch on a String compares exactly, so "ACCDB" and "accdb" are different cases.
            // Any extension not listed falls to the generic file icon.
            switch (FileUltil.getFileExt(itemFileModel.getNameFile())) {
                case "pdf" : holder.ivItemFileIcon.setImageResource(R.drawable.pdf_icon);
                    break;
                case "txt" : holder.ivItemFileIcon.setImageResource(R.drawable.notepad_icon);
                    break;
                case "html" : holder.ivItemFileIcon.setImageResource(R.drawable.chrome_icon);
                    break;
                // For png, jpg and jpeg the image file itself becomes the icon, decoded
                // asynchronously by Glide from the item's path.
                case "png" :Glide.with(mContext).load(new File(itemFileModel.getPath())).into(holder.ivItemFileIcon);
                    break;
                case "jpg" :Glide.with(mContext).load(new File(itemFileModel.getPath())).into(holder.ivItemFileIcon);
                    break;
                case "jpeg" :Glide.with(mContext).load(new File(itemFileModel.getPath())).into(holder.ivItemFileIcon);
                    break;
                case "mp3" : holder.ivItemFileIcon.setImageResource(R.drawable.chrome_icon);
                    break;
                case "zip": holder.ivItemFileIcon.setImageResource(R.drawable.ic_app_zip);
                    break;
                case "rar": holder.ivItemFileIcon.setImageResource(R.drawable.ic_app_zip);
                    break;
                case "docx": holder.ivItemFileIcon.setImageResource(R.drawable.ic_app_word);
                    break;
                case "docm": holder.ivItemFileIcon.setImageResource(R.drawable.ic_app_word);
                    break;
                case "dotx": holder.ivItemFileIcon.setImageResource(R.drawable.ic_app_word);
                    break;
                case "dotm": holder.ivItemFileIcon.setImageResource(R.drawable.ic_app_word);
                    break;
                case "doc": holder.ivItemFileIcon.setImageResource(R.drawable.ic_app_word);
                    break;
                case "xls": holder.ivItemFileIcon.setImageResource(R.drawable.ic_app_excel);
                    break;
                case "xlsx": holder.ivItemFileIcon.setImageResource(R.drawable.ic_app_excel);
                    break;
                case "xlsm": holder.ivItemFileIcon.setImageResource(R.drawable.ic_app_excel);
                    break;
                case "xlsb": holder.ivItemFileIcon.setImageResource(R.drawable.ic_app_excel);
                    break;
                case "ppt": holder.ivItemFileIcon.setImageResource(R.drawable.ic_app_power_point);
                    break;
                case "pps": holder.ivItemFileIcon.setImageResource(R.drawable.ic_app_power_point);
                    break;
                case "pptx": holder.ivItemFileIcon.setImageResource(R.drawable.ic_app_power_point);
                    break;
                case "ppsx": holder.ivItemFileIcon.setImageResource(R.drawable.ic_app_power_point);
                    break;
                case "sldx": holder.ivItemFileIcon.setImageResource(R.drawable.ic_app_power_point);
                    break;
                case "ACCDB": holder.ivItemFileIcon.setImageResource(R.drawable.ic_app_access);
                    break;
                case "ACCDE": holder.ivItemFileIcon.setImageResource(R.drawable.ic_app_access);
                    break;
                case "ACCDT": holder.ivItemFileIcon.setImageResource(R.drawable.ic_app_access);
                    break;
                case "ACCDR": holder.ivItemFileIcon.setImageResource(R.drawable.ic_app_access);
                    break;
                case "mpp": holder.ivItemFileIcon.setImageResource(R.drawable.ic_app_project);
                    break;
                default:holder.ivItemFileIcon.setImageResource(R.drawable.ic_app_file);
            }



        }

    }

    @Override
    public int getItemCount() {
        return arrData.size();
    }

    public class FileViewHolder extends RecyclerView.ViewHolder{
        FileIconImageView ivItemFileIcon;
        TextView tvItemFileFileName;
        View rootView;

        public FileViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int postion = getLayoutPosition();
                    // During layout changes the position can be NO_POSITION (-1), which would fail
                    // as a list index.
                    if (postion == RecyclerView.NO_POSITION) return;
                    ItemFileModel itemFile = arrData.get(postion);
                    Log.e(TAG, "openFile: "+itemFile.getSize()+" - "+ itemFile.getNameFile()+"  "+itemFile.getPath() );
                    if (isSelectMode == false) {
                        if (itemFile.getFile().isDirectory()) {
                            // The child path comes from currentPatch plus the display name, not
                            // from the item's own path.
                            forwardListFile(currentPatch + "/"+itemFile.getNameFile(),false);
                        }
                        else if (itemFile.getFile().isFile()) {
                            openFile(itemFile.getFile());
                        }
                    }
                    else {
                        // The model and the row view are updated together, so a later rebind shows
                        // the same state. The listener is told in both branches.
                        if (itemFile.isSelect()) {
                            arrData.get(postion).setSelect(false);
                            itemView.setSelected(false);
                            changeListenner.onSelect();
                        }
                        else {
                            arrData.get(postion).setSelect(true);
                            itemView.setSelected(true);
                            changeListenner.onSelect();
                        }
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press only ever selects, even when the item is already selected, and
                    // it switches on select mode. Returning true consumes the press, so the click
                    // listener does not also fire.
                    arrData.get(getLayoutPosition()).setSelect(true);
                    isSelectMode = true;
                    itemView.setSelected(true);
                    changeListenner.onSelect();
                    return true;
                }
            });
            // Kept so onBindViewHolder can set the row's selected state.
            rootView = itemView;
            ivItemFileIcon = itemView.findViewById(R.id.iv_item_file_icon);
            tvItemFileFileName = itemView.findViewById(R.id.tv_item_file_file_name);
        }
    }

    public boolean isSelectMode() {
        return isSelectMode;
    }

    /**
     * Leaving select mode clears every selection, while entering it keeps existing ones. The list
     * is then rebound so the highlights match, and the listener is told.
     */
    public void setSelectMode(boolean selectMode) {
        isSelectMode = selectMode;
        if (selectMode == false) {
            for (ItemFileModel item : arrData) {
                item.setSelect(false);
            }
        }
        notifyDataSetChanged();
        changeListenner.onSelect();
    }

    public void openFile(File file) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uriTaget =  Uri.fromFile(file);
            intent.setDataAndType(uriTaget, getMimeType(file.getAbsolutePath()));
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the text after the last dot, lowercased. For example, "/sdcard/a/Report.PDF" gives
     * "pdf", which maps to "application/pdf". A path with no dot uses the whole path as the
     * extension, and an extension MimeTypeMap does not know gives null.
     */
    private String getMimeType(String url) {
        String parts[] = url.split("\\.");
        String extension = parts[parts.length-1].toLowerCase();
        String type = null;
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Returns a new list holding the selected models in display order. The models themselves are
     * shared with the adapter.
     */
    public ArrayList<ItemFileModel> getListSelect() {
        ArrayList<ItemFileModel> arr = new ArrayList<>();
        for (ItemFileModel item : arrData) {
            if (item.isSelect()) {
                arr.add(item);
            }
        }
        return arr;
    }

    public void backListFile(String path) {
        // The listener gets the target folder and the folder being left. This must run before
        // currentPatch is overwritten, because the second argument is read from it.
        changeListenner.onCloseFolder(FileUltil.getItemFile(path),FileUltil.getItemFile(currentPatch));
        currentPatch = path;
        arrData.clear();
        arrData.addAll(FileUltil.getAllFile(currentPatch));
        notifyDataSetChanged();
    }

    public void forwardListFile(String path, boolean isRefresh) {
        // currentPatch is set before the callback, so the listener sees the new folder as current.
        // isRefresh is passed through unchanged.
        currentPatch = path;
        changeListenner.onOpenFolder(FileUltil.getItemFile(path),isRefresh);
        arrData.clear();
        arrData.addAll(FileUltil.getAllFile(currentPatch));
        notifyDataSetChanged();
    }

    public void refreshListFile() {
        // A CountDownTimer whose interval equals its length acts as a one-shot 300 ms delay before
        // reloading; onTick does nothing.
        new CountDownTimer(300,300) {
            @Override
            public void onTick(long millisUntilFinished) {
                
            }

            @Override
            public void onFinish() {
                arrData.clear();
                arrData.addAll(FileUltil.getAllFile(currentPatch));
                notifyDataSetChanged();
                // setSelectMode(false) clears all selections and already notifies and calls
                // onSelect, so the listener receives onSelect twice here.
                setSelectMode(false);
                changeListenner.onSelect();
            }
        }.start();
    }
}
