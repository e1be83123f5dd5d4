/*
 * Browses the directory named by the filePath intent extra in a ListView, under the title extra.
 * fileManager scans a path into fileItems, a list of maps keyed "FILE" and "isChecked",
 * fileOperator sorts that list in place, and refreshAdapter tells the adapter to redraw after each
 * change. Opening a subdirectory saves the scroll row on positionStack, and back pops it to return
 * to the parent. Rows removed through the context menu move from fileItems into checkedItems, and
 * loadFiles subtracts equal maps from every later scan.
 */
package com.example.cleanappcoldmerge.view.dialog;

import android.content.Intent;
import android.support.v4.cleaner.PositionStack;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.example.cleanappcoldmerge.common.base.BaseActivity;
import com.qingli.ds.clear.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class MobileGarbageDetailCheckActivity extends BaseActivity implements View.OnCreateContextMenuListener, AdapterView.OnItemClickListener {
    private FileManager fileManager;
    /**
     * Receives the parent list's first visible row each time a subdirectory is opened;
     * onBackPressed treats a negative pop result as having no level to go back to.
     */
    private PositionStack positionStack;
    private ListView listView;
    private ArrayList<HashMap<String, Object>> fileItems;
    private MobileGarbageAdapter adapter;
    /**
     * Path of the listing on screen; it changes when a directory is opened and when back moves to
     * the parent.
     */
    private String currentPath;
    private com.example.cleanappcoldmerge.view.dialog.MobileGarbageSorter fileOperator;
    private String title;
    /**
     * Accumulates across directories and is never cleared, so its maps are subtracted from every
     * later loadFiles scan.
     */
    private ArrayList<HashMap<String, Object>> checkedItems;
    /**
     * Every assignment in this class sets 0, so onCreateContextMenu always records the pressed
     * row.
     */
    private int contextEnabled = 0;
    /**
     * Set by the options-menu ids 2 to 5 and read through getSortType; the default matches case 2.
     */
    private int sortType = 2;
    /**
     * Index into fileItems that the context-menu actions act on, recorded in onCreateContextMenu.
     */
    private int curReturnPosition = 0;

    public static void logDebug(String msg, Object o) {
        // String.valueOf turns a null object into the text "null" instead of throwing.
        LogUtils.i(msg, String.valueOf(o));
    }

    @Override
    public void initListeners() {
    }

    /**
     * Must run before initData, which uses fileManager, listView and currentPath set here.
     */
    public void initViews() {
        positionStack = new PositionStack(100);
        listView = (ListView) this.findViewById(R.id.or);
        listView.setOnItemClickListener(this);
        listView.setOnCreateContextMenuListener(this);

        fileManager = new FileManager(this);
        checkedItems = new ArrayList<HashMap<String, Object>>();

        String path = getIntent().getStringExtra("filePath");
        title = getIntent().getStringExtra("title");
        currentPath = path;
        setTitle(title);
    }

    // 加载指定路径下的文件，并刷新列表
    private void loadFiles(String path) {
        // The row is saved before the list is replaced and restored afterwards; callers that need
        // another position, as onBackPressed does, set it again after this returns.
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        fileItems = fileManager.scanFiles(path);

        // removeAll compares maps by equals, so a scanned entry is dropped only when every key and
        // value matches a stored map.
        fileItems.removeAll(checkedItems);
        // 对文件进行排序
        fileOperator.sortFiles(fileItems);
        refreshAdapter();
        contextEnabled = 0;
        listView.setSelection(firstVisiblePosition);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_garbage_detail_check_layout;
    }

    @Override
    public void onCreate() {
        // initData needs the views and fileManager that initViews creates, so this order is
        // required.
        initViews();
        initData();
    }

    public void initData() {
        if (!TextUtils.isEmpty(title)) setTitle(title);
        // Unlike loadFiles, the first scan does not subtract checkedItems, which is still empty at
        // this point.
        fileItems = fileManager.scanFiles(currentPath);
        // Created only here, so loadFiles, the menu handlers and the sort cases depend on initData
        // having run.
        fileOperator = new MobileGarbageSorter(this);

        // 对文件进行排序
        fileOperator.sortFiles(fileItems);

        adapter = new MobileGarbageAdapter(MobileGarbageDetailCheckActivity.this, fileOperator);
        listView.setAdapter(adapter);
    }


    /**
     * A private overload taking String, so calls here with a String use it rather than
     * Activity.setTitle; its back view runs onBackPressed, which goes up a directory like the back
     * key.
     */
    private void setTitle(String title) {
        TextView titleView = (TextView) this.findViewById(R.id.fi);
        if (titleView != null) {
            titleView.setText(title);
            this.findViewById(R.id.jp).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    // 收集选中的项
    private void collectChecked() {
        for (HashMap<String, Object> item : fileItems) {
            // The cast unboxes, so each map needs a non-null Boolean under "isChecked".
            if ((Boolean) item.get("isChecked")) {
                checkedItems.add(item);
            }
        }
        // Removal happens in a second pass, because removing inside the for-each above would throw
        // ConcurrentModificationException; maps stored on earlier calls are removed again by
        // equals.
        Iterator<HashMap<String, Object>> iterator = checkedItems.iterator();
        while (iterator.hasNext()) {
            fileItems.remove(iterator.next());
        }
    }

    // 删除选中的项，保持滚动位置
    private void deleteChecked() {
        collectChecked();
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        refreshAdapter();
        listView.setSelection(firstVisiblePosition);
    }

    // 删除选定项
    private void onDeleteItem() {
        deleteChecked();
    }

    /**
     * Does the same as onDeleteItem, so both remove the marked row together with any other row
     * already flagged as checked.
     */
    private void onDeleteAll() {
        deleteChecked();
    }

    private void callSuperBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // 在子目录中: 返回上一级目录，恢复进入子目录前的滚动位置
        int position = positionStack.pop();
        // Example: starting at /a, opening /a/b while row 7 is first saves 7; back pops 7,
        // currentPath becomes /a, the list is rescanned and scrolls to row 7.
        if (position >= 0) {
            currentPath = new File(currentPath).getParent();
            loadFiles(currentPath);
            listView.setSelection(position);
            return;
        }
        // At the start path, the list is rescanned and then the activity's own back handling runs.
        loadFiles(currentPath);
        callSuperBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 10://删除文件
                // Cases 10 and 11 both flag the row at curReturnPosition and move it out through
                // deleteChecked.
                fileItems.get(curReturnPosition).put("isChecked", true);
                onDeleteItem();
                break;
            case 11://删除全部
                fileItems.get(curReturnPosition).put("isChecked", true);
                onDeleteAll();
                break;
            // 文件分享
            case 12:
                // Case 12 hands the File stored under "FILE" to fileOperator.shareFile.
                File fileselected = (File) fileItems.get(curReturnPosition).get(
                        "FILE");
                fileOperator.shareFile(fileselected);
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        if (contextEnabled == 0) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            int position = info.position;
            curReturnPosition = position;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // 若为目录，进入目录;若为文件，打开文件
        File file = (File) fileItems.get(pos).get("FILE");
        if (file.isDirectory()) { // for directory
            // 压栈，记录当前滚动位置
            positionStack.Ϳ(listView.getFirstVisiblePosition());
            currentPath = file.getAbsolutePath();
            // Subdirectories keep the start title, and only currentPath changes.
            setTitle(title);
            loadFiles(currentPath);
            contextEnabled = 0;
        } else { // For files
            Intent intent = null;
            // Any exception from building or starting the intent, such as
            // ActivityNotFoundException when no app handles the file, is caught and shown as a
            // short toast.
            try {
                String filePath = file.getPath();

                intent = fileManager.getOpenIntent(filePath);
                startActivity(intent);
            } catch (Exception e) {
                ToastUtils.showShort("手机没有可以打开该文件的程序");
                e.printStackTrace();
            }
        }
    }

    // 创建菜单
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    // 设置菜单选项
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids 2 to 5 mark the item checked, record sortType, resort fileItems in place and
        // refresh; id 8 rescans the current path.
        switch (item.getItemId()) {
            case 2:
                item.setChecked(true);
                sortType = 2;
                fileOperator.sortFiles(fileItems);
                refreshAdapter();
                break;
            case 3:
                item.setChecked(true);
                sortType = 3;
                fileOperator.sortFiles(fileItems);
                refreshAdapter();
                break;
            case 4:
                item.setChecked(true);
                sortType = 4;
                fileOperator.sortFiles(fileItems);
                refreshAdapter();
                break;
            case 5:
                item.setChecked(true);
                sortType = 5;
                fileOperator.sortFiles(fileItems);
                refreshAdapter();
                break;
            case 8: // 刷新
                loadFiles(currentPath);
                break;
        }

        // Returning false lets normal menu processing go on even for the ids handled above.
        return false;
    }

    public int getSortType() {
        return sortType;
    }

    /**
     * Returns the live list rather than a copy, so callers see every reorder and removal.
     */
    public ArrayList<HashMap<String, Object>> getFileItems() {
        return fileItems;
    }

    public void refreshAdapter() {
        // Called after each change to fileItems so that the list view redraws.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initWindow() {
        super.initWindow();
        setWindowFlag(false);
    }

    @Override
    public void showOverlay() {
        super.showOverlay();
        overlayHelper.ࡩ(findViewById(R.id.e6));
        overlayHelper.ࡧ(true, 0.2f);
        overlayHelper.ސ();
    }
}
