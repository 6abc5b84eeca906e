/*
 * Shows a file-browser window that the caller attaches to and detaches from a root ViewGroup. The
 * view asks FileManagerAdapter to list, go back or refresh folders. The adapter reports back
 * through OnChangeListFile, which updates the current path, the path bar, the title and a stack of
 * saved scroll states. On each select callback the adapter's selection is copied into
 * arrFileSelect, and that copy drives the toolbar. Cut or copy set a mode flag and enable paste,
 * and paste runs MyCopyTask on the kept selection into the current folder. The back key and the
 * back button leave select mode first; otherwise they step up to the parent folder, and at the
 * root path the key closes the window.
 */
package jalrebex.computerlaunchers.appdata.views.partials;

import android.content.Context;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Stack;

import jalrebex.computerlaunchers.R;
import jalrebex.computerlaunchers.appdata.adapters.FileManagerAdapter;
import jalrebex.computerlaunchers.appdata.callbacks.TaskListener;
import jalrebex.computerlaunchers.appdata.dialog.DialogDelete;
import jalrebex.computerlaunchers.appdata.dialog.DialogNewFolder;
import jalrebex.computerlaunchers.appdata.dialog.DialogProperties;
import jalrebex.computerlaunchers.appdata.dialog.DialogRename;
import jalrebex.computerlaunchers.appdata.models.ItemFileModel;
import jalrebex.computerlaunchers.appdata.tasks.MyCopyTask;
import jalrebex.computerlaunchers.appdata.utils.FileUltil;
import jalrebex.computerlaunchers.appdata.views.components.FileManagerControlImageView;

public class FileManagerView extends LinearLayout implements View.OnClickListener {


    private ImageView ivFileManagerTitleIcon, ivFileManagerTitleMinimize, ivFileManagerTitleMaximize, ivFileManagerTitleClose;

    private TextView tvFileManagerTitleTitle;

    private FileManagerControlImageView ivControlFileManagerCut, ivControlFileManagerCopy, ivControlFileManagerPaste, ivControlFileManagerDelete, ivControlFileManagerRename, ivControlFileManagerNewFolder, ivControlFileManagerProperties;

    private ImageView ivFileManagerControlBack, ivFileManagerControlForward;

    private LinearLayout lnlFileManagerControlThisPc, lnlFileManagerControlLocal;

    private ImageView ivFileManagerControlThisPc, ivFileManagerControlLocal;

    private TextView tvFileManagerControlThisPc, tvFileManagerControlLocal;

    private RecyclerView rcvFileManagerListFile;

    private TextView tvFileManagerPatchFolder;

    private ViewGroup rootView;

    /**
     * Panel of drives shown in place of the file list. Its visibility is always swapped against
     * rcvFileManagerListFile.
     */
    private MyComputerPartial lnlFileManagerMyPc;

    private String TAG = "FileManagerView";

    /**
     * Path of the folder being listed. It starts at FileUltil.PATH and changes in the adapter
     * callbacks. Back handling compares it against FileUltil.PATH to tell whether it is at the
     * root.
     */
    private String currentPatch;

    private FileManagerAdapter fileAdapter;

    /**
     * Copy of the adapter's selection, refreshed on each select callback while in select mode. Cut
     * and copy leave select mode without clearing it, so paste, delete, rename and properties act
     * on this copy afterwards.
     */
    private ArrayList<ItemFileModel> arrFileSelect = new ArrayList<>();

    /**
     * True after copy and false after cut. It is handed to MyCopyTask on paste, and defaults to
     * copy.
     */
    private boolean isCopy = true;

    private Stack stackForward = new Stack();

    /**
     * Layout-manager states pushed in onOpenFolder and popped in onCloseFolder, so going back up
     * restores the scroll position saved for that level.
     */
    private Stack<Parcelable> stackPosition = new Stack<>();


    public FileManagerView(Context context, ViewGroup rootView) {
        super(context);
        this.rootView = rootView;
        LayoutInflater.from(context).inflate(R.layout.file_manager_view, this);
        // Passing null still marks the view clickable, so taps on empty parts of the window are
        // consumed here.
        setOnClickListener(null);
        currentPatch = FileUltil.PATH;
        findViews();
        rcvFileManagerListFile.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter drives navigation and selection and calls back into these three methods.
        fileAdapter = new FileManagerAdapter(new OnChangeListFile() {
            @Override
            public void onOpenFolder(ItemFileModel newPatch, boolean isBack) {
                currentPatch = newPatch.getPath();
                tvFileManagerPatchFolder.setText(FileUltil.getUrl(newPatch));
                tvFileManagerTitleTitle.setText(FileUltil.getFileName(newPatch));

                stackPosition.push(rcvFileManagerListFile.getLayoutManager().onSaveInstanceState());
            }

            @Override
            public void onCloseFolder(ItemFileModel currentModel, ItemFileModel prveModel) {
                currentPatch = currentModel.getPath();
                tvFileManagerPatchFolder.setText(FileUltil.getUrl(currentModel));
                tvFileManagerTitleTitle.setText(FileUltil.getFileName(currentModel));
                // The pop happens only when a state was pushed. With an empty stack the list keeps
                // its current scroll.
                if (!stackPosition.isEmpty())
                    rcvFileManagerListFile.getLayoutManager().onRestoreInstanceState(stackPosition.pop());
            }

            @Override
            public void onSelect() {
                // All five selection controls are enabled first, and rename is then adjusted by
                // count. Example: with two items, cut, copy, delete and properties are on and
                // rename is off; with one item all five are on.
                if (fileAdapter.isSelectMode()) {
                    arrFileSelect.clear();
                    arrFileSelect.addAll(fileAdapter.getListSelect());
                    setEnableSelect(true);

                    switch (arrFileSelect.size()) {
                        case 0:
                            // Nothing is selected any more, so select mode ends, and paste has
                            // nothing left to paste.
                            ivControlFileManagerPaste.setEnable(false);
                            fileAdapter.setSelectMode(false);
                            return;
                        case 1:
                            ivControlFileManagerRename.setEnable(true);
                            return;
                        default:
                            ivControlFileManagerRename.setEnable(false);
                            return;
                    }
                } else {
                    // Outside select mode all five selection controls are disabled. Paste keeps
                    // its state, so a pending cut or copy can still be pasted.
                    setEnableSelect(false);
                }
            }
        });
        rcvFileManagerListFile.setAdapter(fileAdapter);

        // Focus is needed for the key listener below to receive the back key.
        setFocusableInTouchMode(true);
        requestFocus();

        setOnKeyListener(new OnKeyListener() {


            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {

                // Only the key-up of back acts. Every key event is consumed because true is
                // returned for all keys. Order: leave select mode, else close at the root path,
                // else list the parent folder.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Log.e(TAG, "onKey: " + fileAdapter.isSelectMode());
                    if (fileAdapter.isSelectMode()) {
                        fileAdapter.setSelectMode(false);
                    } else if (currentPatch.equals(FileUltil.PATH)) {
                        closeFileManager();
                        Log.e("---key", "---file close");
                    } else {
                        fileAdapter.backListFile(FileUltil.getParentFolder(currentPatch));
                    }
                    Log.e("---pressfilemanager", "back key");
                }
                return true;
            }
        });

    }

    private void findViews() {
        ivFileManagerTitleIcon = (ImageView) findViewById(R.id.iv_file_manager_title_icon);
        tvFileManagerTitleTitle = (TextView) findViewById(R.id.tv_file_manager_title_title);
        ivFileManagerTitleMinimize = (ImageView) findViewById(R.id.iv_file_manager_title_minimize);
        ivFileManagerTitleMaximize = (ImageView) findViewById(R.id.iv_file_manager_title_maximize);
        ivFileManagerTitleClose = (ImageView) findViewById(R.id.iv_file_manager_title_close);
        ivControlFileManagerCut = (FileManagerControlImageView) findViewById(R.id.iv_control_file_manager_cut);
        ivControlFileManagerCopy = (FileManagerControlImageView) findViewById(R.id.iv_control_file_manager_copy);
        ivControlFileManagerPaste = (FileManagerControlImageView) findViewById(R.id.iv_control_file_manager_paste);
        ivControlFileManagerDelete = (FileManagerControlImageView) findViewById(R.id.iv_control_file_manager_delete);
        ivControlFileManagerRename = (FileManagerControlImageView) findViewById(R.id.iv_control_file_manager_rename);
        ivControlFileManagerNewFolder = (FileManagerControlImageView) findViewById(R.id.iv_control_file_manager_new_folder);
        ivControlFileManagerProperties = (FileManagerControlImageView) findViewById(R.id.iv_control_file_manager_properties);
        ivFileManagerControlBack = (ImageView) findViewById(R.id.iv_file_manager_control_back);
        ivFileManagerControlForward = (ImageView) findViewById(R.id.iv_file_manager_control_forward);
        lnlFileManagerControlThisPc = (LinearLayout) findViewById(R.id.lnl_file_manager_control_this_pc);
        ivFileManagerControlThisPc = (ImageView) findViewById(R.id.iv_file_manager_control_this_pc);
        tvFileManagerControlThisPc = (TextView) findViewById(R.id.tv_file_manager_control_this_pc);
        lnlFileManagerControlLocal = (LinearLayout) findViewById(R.id.lnl_file_manager_control_local);
        ivFileManagerControlLocal = (ImageView) findViewById(R.id.iv_file_manager_control_local);
        tvFileManagerControlLocal = (TextView) findViewById(R.id.tv_file_manager_control_local);
        tvFileManagerPatchFolder = (TextView) findViewById(R.id.tv_file_manager_patch_folder);
        rcvFileManagerListFile = (RecyclerView) findViewById(R.id.rcv_file_manager_list_file);
        lnlFileManagerMyPc = (MyComputerPartial) findViewById(R.id.lnl_file_manager_my_pc);
        // This text is replaced at the end of this method by the "This PC" label, since the window
        // opens on the drive panel.
        tvFileManagerPatchFolder.setText(FileUltil.PATH);

        ivFileManagerControlBack.setOnClickListener(this);
        ivFileManagerControlForward.setOnClickListener(this);
        ivControlFileManagerCut.setOnClick(this);
        ivControlFileManagerCopy.setOnClick(this);
        ivControlFileManagerPaste.setOnClick(this);
        ivControlFileManagerDelete.setOnClick(this);
        ivControlFileManagerRename.setOnClick(this);
        ivControlFileManagerNewFolder.setOnClickListener(this);
        ivControlFileManagerProperties.setOnClick(this);
        ivFileManagerTitleMinimize.setOnClickListener(this);
        ivFileManagerTitleMaximize.setOnClickListener(this);
        ivFileManagerTitleClose.setOnClickListener(this);
        lnlFileManagerControlLocal.setOnClickListener(this);
        lnlFileManagerControlThisPc.setOnClickListener(this);
        // Picking a drive hides the panel, shows the list and has the adapter list that path.
        lnlFileManagerMyPc.setOnClick(new MyComputerPartial.MyOnClick() {
            @Override
            public void onClick(String path) {
                lnlFileManagerMyPc.setVisibility(GONE);
                rcvFileManagerListFile.setVisibility(VISIBLE);
                fileAdapter.forwardListFile(path, false);
            }
        });

        tvFileManagerPatchFolder.setText(getContext().getString(R.string.app_this_pc));
    }

    /**
     * Toggles the five controls that need a selection. Paste and new folder are left as they are.
     */
    private void setEnableSelect(boolean enable) {
        ivControlFileManagerCut.setEnable(enable);
        ivControlFileManagerCopy.setEnable(enable);
        ivControlFileManagerRename.setEnable(enable);
        ivControlFileManagerDelete.setEnable(enable);
        ivControlFileManagerProperties.setEnable(enable);
    }

    /**
     * Focus is requested again so the back key reaches this view after it is re-added. The adapter
     * lists FileUltil.PATH behind the drive panel, which stays on top until a drive or the local
     * disk is chosen. addView throws IllegalStateException when this view already has a parent. In
     * that case the trace is printed and the later steps are skipped.
     */
    public void openFileManager(boolean isLeft) {
        try {

            setFocusableInTouchMode(true);
            requestFocus();

            rootView.addView(this);

            Log.e("---filemanager", "" + FileUltil.PATH);
            fileAdapter.forwardListFile(FileUltil.PATH, false);
            lnlFileManagerMyPc.setVisibility(VISIBLE);
            rcvFileManagerListFile.setVisibility(GONE);
            lnlFileManagerMyPc.setType(isLeft);

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only detaches the view. Path, selection, cut/copy mode and scroll stack stay for the next
     * open.
     */
    public void closeFileManager() {
        rootView.removeView(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.iv_file_manager_control_back:
                // Same order as the back key, except that at the root path the button does nothing
                // instead of closing.
                if (fileAdapter.isSelectMode()) {
                    fileAdapter.setSelectMode(false);
                } else if (!currentPatch.equals(FileUltil.PATH)) {
                    fileAdapter.backListFile(FileUltil.getParentFolder(currentPatch));
                }
                break;
            case R.id.iv_file_manager_control_forward:
                break;
            case R.id.lnl_file_manager_control_this_pc:
                openMyPC();
                break;
            case R.id.lnl_file_manager_control_local:
                openLocalDisk();
                break;
            case R.id.iv_file_manager_title_minimize:
                Toast.makeText(getContext(), "Minimize", Toast.LENGTH_SHORT).show();
                break;
            case R.id.iv_file_manager_title_maximize:
                Toast.makeText(getContext(), "Maximize", Toast.LENGTH_SHORT).show();
                break;
            case R.id.iv_file_manager_title_close:
                closeFileManager();
                break;

            // File Controller
            case R.id.iv_control_file_manager_cut:
                // The toast shows the adapter's selection size. Leaving select mode keeps
                // arrFileSelect, which paste later uses with isCopy false.
                Toast.makeText(getContext(), getContext().getString(R.string.toast_click_cut, String.valueOf(fileAdapter.getListSelect().size())), Toast.LENGTH_SHORT).show();
                fileAdapter.setSelectMode(false);
                ivControlFileManagerPaste.setEnable(true);
                isCopy = false;
                break;
            case R.id.iv_control_file_manager_copy:
                Toast.makeText(getContext(), getContext().getString(R.string.toast_click_cut, String.valueOf(fileAdapter.getListSelect().size())), Toast.LENGTH_SHORT).show();
                fileAdapter.setSelectMode(false);
                ivControlFileManagerPaste.setEnable(true);
                isCopy = true;
                break;
            case R.id.iv_control_file_manager_paste:
                // Only the first selected item's parent is compared. Example: copying /a/x.txt
                // while viewing /a shows the failure toast, while viewing /b starts the task with
                // isCopy and the whole selection.
                if (arrFileSelect.get(0).getParent().equals(currentPatch)) {
                    Toast.makeText(getContext(), getContext().getString(R.string.toast_file_copy_fail_exits), Toast.LENGTH_SHORT).show();
                } else {
                    new MyCopyTask(getContext(), currentPatch, isCopy, new TaskListener() {
                        @Override
                        public void onSuccess() {
                            Toast.makeText(getContext(), "Copy completed", Toast.LENGTH_SHORT).show();
                            // The listing is refreshed so pasted items appear in the current
                            // folder.
                            fileAdapter.refreshListFile();
                        }

                        @Override
                        public void onFail() {

                        }
                    }).execute(arrFileSelect);
                }
                break;
            case R.id.iv_control_file_manager_delete:
                // The whole selection is deleted only after the dialog's OK, and then the listing
                // is refreshed.
                final DialogDelete dialogDelete = new DialogDelete(getContext());
                dialogDelete.OkButtonOnClick(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogDelete.dismiss();
                        FileUltil.deleteFile(arrFileSelect);
                        fileAdapter.refreshListFile();
                    }
                }).CancelButtonOnClick(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogDelete.dismiss();
                    }
                }).build().show();
                break;

            case R.id.iv_control_file_manager_rename:
                // Acts on the first selected item, which the dialog is filled with. Rename is
                // enabled only when exactly one item is selected.
                DialogRename dialogRename = new DialogRename(getContext());
                dialogRename.Content(arrFileSelect.get(0)).OkButtonOnClick(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FileUltil.rename(getContext(), arrFileSelect.get(0).getFile(), dialogRename.getNewName());
                        dialogRename.dismiss();
                        fileAdapter.refreshListFile();
                    }
                }).CancelButtonOnClick(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogRename.dismiss();
                    }
                }).build().show();
                break;
            case R.id.iv_control_file_manager_new_folder:
                final DialogNewFolder dialogNewFolder = new DialogNewFolder(getContext());
                dialogNewFolder.OkButtonOnClick(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new folder path is the current path joined to the entered name with
                        // "/". Example: current /x and name docs give /x/docs.
                        FileUltil.createFolder(getContext(), currentPatch + "/" + dialogNewFolder.getNewName());
                        dialogNewFolder.dismiss();
                        fileAdapter.refreshListFile();
                    }
                }).CancelButtonOnClick(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogNewFolder.dismiss();
                    }
                }).build().show();
                break;
            case R.id.iv_control_file_manager_properties:
                // Shows the first selected item. OK only dismisses the dialog.
                DialogProperties dialogProperties = new DialogProperties(getContext(), arrFileSelect.get(0));
                dialogProperties.OkButtonOnClick(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogProperties.dismiss();
                    }
                }).build().show();
                break;
        }

    }

    /**
     * Shows the list for FileUltil.PATH. The labels are set after forwardListFile, so they replace
     * any title or path text an open callback wrote during that call.
     */
    private void openLocalDisk() {
        rcvFileManagerListFile.setVisibility(VISIBLE);
        lnlFileManagerMyPc.setVisibility(GONE);
        fileAdapter.forwardListFile(FileUltil.PATH, false);
        tvFileManagerTitleTitle.setText(getContext().getString(R.string.local_disk));
        tvFileManagerPatchFolder.setText(getContext().getString(R.string.local_disk));
    }

    /**
     * Only swaps visibility and labels. The adapter listing and currentPatch stay as they were.
     */
    private void openMyPC() {
        rcvFileManagerListFile.setVisibility(GONE);
        lnlFileManagerMyPc.setVisibility(VISIBLE);
        tvFileManagerTitleTitle.setText(getContext().getString(R.string.app_this_pc));
        tvFileManagerPatchFolder.setText(getContext().getString(R.string.app_this_pc));
    }

    /**
     * Callbacks FileManagerAdapter uses to report navigation and selection. Here isBack and
     * prveModel are not read.
     */
    public interface OnChangeListFile {
        void onOpenFolder(ItemFileModel newPatch, boolean isBack);

        void onCloseFolder(ItemFileModel currentModel, ItemFileModel prveModel);

        void onSelect();
    }
}
