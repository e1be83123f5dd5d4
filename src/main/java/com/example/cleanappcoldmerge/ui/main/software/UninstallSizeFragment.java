/*
 * Lists InstalledApp entries loaded off the main thread in lazyLoad and lets the user tick them
 * through the adapter callback Ϳ. The R.id.ad6 button starts a background loop that opens the
 * system uninstall screen (ACTION_DELETE) for ticked packages, working from copyList, a snapshot
 * of appList. The main thread and that loop share isActive, isResumed, selectedCount and the
 * deleting flag. Pausing holds the loop, resuming prunes packages that are no longer installed,
 * and removal events from RxBus and eventManager also prune the list. The summary line and the
 * button state are recomputed after each change.
 */
package com.example.cleanappcoldmerge.ui.main.software;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.cleaner.InstalledApp;
import android.support.v4.cleaner.BackgroundExecutor;
import android.support.v4.cleaner.AppContext;
import android.support.v4.cleaner.RxBus;
import android.support.v4.cleaner.AppUtil;
import android.support.v4.cleaner.UninstallAppAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.example.cleanappcoldmerge.common.base.BaseFragment;
import com.qingli.ds.clear.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

@SuppressLint("ValidFragment")
public class UninstallSizeFragment extends BaseFragment implements UninstallAppAdapter.OnCheckListener, View.OnClickListener {


    TextView deleteButton;

    ListView listView;

    RelativeLayout emptyView;

    TextView summaryText;

    /**
     * Set true in initView and false in onDestroyView; the loop ends on the first tick that finds
     * it false.
     */
    private volatile boolean isActive = false;
    /**
     * Cleared by onPause and onStop and set again by onResume. While it is cleared, the loop keeps
     * polling every 500 ms and opens no uninstall screen.
     */
    private volatile boolean isResumed = true;
    /**
     * compareAndSet in onClick lets only one click start a loop until the loop resets the flag on
     * exit.
     */
    private final AtomicBoolean deleting = new AtomicBoolean(false);

    /**
     * Written by updateDeleteButton and read by the loop thread, hence volatile; the loop stops
     * when it reads 0.
     */
    private volatile int selectedCount = 0;
    private UninstallAppAdapter adapter;

    private Disposable disposable;

    private List<InstalledApp> appList;
    /**
     * Snapshot filled at click time and emptied by the loop one handled entry at a time, so later
     * edits to appList do not disturb the loop's indexing.
     */
    public final List<InstalledApp> copyList = new ArrayList<>();

    /**
     * Forwarded to AppUtil.ԭ and to the adapter; the no-argument constructor leaves it false.
     */
    private boolean showSystemApp;

    public UninstallSizeFragment(){
    }

    @SuppressLint("ValidFragment")
    public UninstallSizeFragment(boolean showSystemApp) {
        this.showSystemApp = showSystemApp;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_uninstall_by_size;
    }

    @Override
    public void lazyLoad() {
        // 后台读取已安装应用, 回到主线程展示
        disposable = Observable.fromCallable(new Callable<List<InstalledApp>>() {
            @Override
            public List<InstalledApp> call() {
                return AppUtil.ԭ(AppContext.getContext(), showSystemApp);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<InstalledApp>>() {
            @Override
            public void accept(List<InstalledApp> apps) {
                appList = apps;
                adapter.Ԫ();
                adapter.ԩ(appList);
                // With no entries the views stay as initView left them, with the empty view
                // visible and the list and button hidden.
                if (appList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.VISIBLE);
                }
                updateSummary();
                updateDeleteButton();
            }
        });
    }

    private void showEmptyView() {
        deleteButton.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);

    }

    private void initAdapter() {
        adapter = new UninstallAppAdapter(getActivity(), null, this, showSystemApp);
        listView.setAdapter(adapter);
    }

    /**
     * Every slot adds to count, but only non-null entries add their ԩ() to size. For example, [10,
     * null, 20] gives 3 and 30, which fill R.string.aj, with the size passed through AppUtil.Ԩ
     * first.
     */
    private void updateSummary() {
        int count = 0;
        long size = 0;
        if (appList != null) {
            for (int i = 0; i < appList.size(); i++) {
                count++;
                if (appList.get(i) != null) {
                    size = size + appList.get(i).ԩ();
                }
            }
        }

        // Unlike other steps here, this line has no try, so an exception from getResources or
        // String.format reaches the caller.
        summaryText.setText(String.format(getResources().getString(R.string.aj), "" + count, AppUtil.Ԩ(size)));
    }

    /**
     * After a 500 ms sleep, each tick stops if the view is gone, if selectedCount is 0 or if no
     * copyList entry has ֏() true, and waits if the fragment is paused. Otherwise it opens the
     * uninstall screen for the first entry with ֏() true, if that package is still installed, and
     * drops the entry either way. Example: [A true, B true] takes two ticks to handle A and then
     * B, and the third tick exits.
     */
    private void startDeleteThread(){
        BackgroundExecutor.ԩ(new Runnable() {
            @Override
            public void run() {
                while (true){
                    try {
                        Thread.sleep(500);
                        LogUtils.d("isActive.."+isActive+
                                "copyList="+copyList+
                                "mNumber=="+selectedCount);
                        if (!isActive){
                            break;
                        }
                        if (copyList == null || selectedCount == 0){
                            break;
                        }
                        if (!isResumed){
                            continue;
                        }
                        int index = -1;
                        for (int i = 0; i < copyList.size(); i++) {
                            if (copyList.get(i).֏()) {
                                index = i;
                                break;
                            }
                        }

                        if (index == -1) {
                            break;
                        }
                        if (copyList.get(index).֏()) {
                            if (AppContext.isPackageInstalled(getActivity(), copyList.get(index).Ԩ())) {
                                Uri uri = Uri.parse("package:" + copyList.get(index).Ԩ());
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_DELETE);
                                intent.setData(uri);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

                                startActivity(intent);
                            }
                            copyList.remove(index);
                        }
                    } catch (Exception e) {
                        LogUtils.d("Exception..." + e);
                    }
                }
                // Reached on every exit from the loop, which makes the button usable for a new
                // run.
                deleting.set(false);
            }
        });
    }

    /**
     * Returns early if the adapter or the list is not ready. Entries with a non-null Ԩ() whose
     * package is no longer installed are removed from the adapter and the list, and entries whose
     * Ԩ() is null are kept.
     */
    private void refreshList() {
        if (adapter == null) {
            return;
        }
        if (appList == null || appList.size() <= 0) {
            return;
        }
        for (int i = 0; i < appList.size(); i++) {
            if (appList.get(i).Ԩ() != null && !AppContext.isPackageInstalled(getActivity(), appList.get(i).Ԩ())) {
                adapter.ԭ(appList.get(i));
                appList.remove(i);
                // Decrementing after a removal rechecks slot i, which now holds the next element.
                // Example: [A, B, C] with B removed at i=1 leaves C at 1, and that slot is visited
                // again.
                i--;
            }
        }
        // When entries remain, the adapter is not refilled here; only the individual removals
        // above change it.
        if (appList.size() == 0) {
            showEmptyView();
        }
        updateDeleteButton();
    }

    /**
     * selectedCount becomes the number of entries whose ֏() is true. Zero disables the button with
     * drawable k3; any other count enables it with k7.
     */
    private void updateDeleteButton() {
        selectedCount = 0;
        if (appList != null && appList.size() > 0) {
            for (int i = 0; i < appList.size(); i++) {
                if (appList.get(i).֏()) {
                    selectedCount++;
                    appList.get(i).ԩ();
                }
            }
        }
        if (selectedCount == 0) {
            deleteButton.setEnabled(false);
            deleteButton.setBackgroundResource(R.drawable.k3);
        } else {
            deleteButton.setEnabled(true);
            deleteButton.setBackgroundResource(R.drawable.k7);
        }
    }

    @Override
    public void onClick(View view) {
        LogUtils.d("onViewClicked..");
        switch (view.getId()) {
            case R.id.ad6:
                // Only a click that flips the flag from false to true proceeds, so repeated taps
                // during a run are dropped.
                if (!deleting.compareAndSet(false, true)) {
                    break;
                }
                // If appList has not loaded yet, copyList keeps whatever it held before.
                if (appList != null && copyList != null) {
                    copyList.clear();
                    copyList.addAll(appList);
                }
                startDeleteThread();
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Makes the loop exit on its next tick, and disposing stops a pending load result from
        // reaching views that no longer exist.
        isActive = false;
        if (disposable != null) {
            disposable.dispose();
        }
        RxBus.clear();

    }

    @Override
    public void onPause() {
        isResumed = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        isResumed = true;

        // Drops packages that disappeared while the fragment was hidden, such as ones removed
        // through the uninstall screen.
        refreshList();
        super.onResume();
    }

    private void registerEvents() {
    }

    @Override
    public void onStop() {
        isResumed = false;
        super.onStop();
    }

    /**
     * Every entry whose Ԩ() equals packageName receives ހ(checked), and null entries or null Ԩ()
     * values are skipped. The list is then repainted and the button recomputed.
     */
    @Override
    public void Ϳ(String packageName, boolean checked) {
        if (appList != null) {
            for (int i = 0; i < appList.size(); i++) {
                if (appList.get(i) == null) {
                    continue;
                }
                if (appList.get(i).Ԩ() == null) {
                    continue;
                }
                if (appList.get(i).Ԩ().equals(packageName)) {
                    appList.get(i).ހ(checked);
                }
            }
        }
        adapter.notifyDataSetChanged();
        updateDeleteButton();
    }

    @Override
    public void initView(View view) {

        deleteButton = view.findViewById(R.id.ad6);
        deleteButton.setOnClickListener(this);
        TextView ad9 = view.findViewById(R.id.ad9);
        listView = view.findViewById(R.id.ad5);
        emptyView = view.findViewById(R.id.ad7);
        ImageView ad8 = view.findViewById(R.id.ad8);
        summaryText = view.findViewById(R.id.ad4);

        isActive = true;
        isResumed = true;

        initAdapter();
        registerEvents();


        // Each entry matching the removed package leaves the adapter and appList, with i stepped
        // back after each removal. When the adapter's ԫ() list is empty, the empty view is shown.
        RxBus.subscribe("action_package_removed_tag", new Consumer<String>() {
            @Override
            public void accept(String packageName) throws Exception {
                if (adapter!=null && appList!=null && appList.size()>0){
                    for (int i = 0; i < appList.size(); i++) {
                        if (appList.get(i).Ԩ().equals(packageName)){
                            adapter.ԭ(appList.get(i));
                            appList.remove(i);
                            adapter.notifyDataSetChanged();
                            if (adapter.ԫ()!=null&&adapter.ԫ().size()==0)
                                showEmptyView();
                            i--;
                        }
                    }
                }
                updateSummary();
                updateDeleteButton();
            }
        });

        // The same removal tag is also handled through eventManager with identical pruning. Once
        // the first handler has removed a package, this one finds no match and only recomputes the
        // summary and button.
        eventManager.register("action_package_removed_tag", new Consumer<String>() {
            @Override
            public void accept(String packageName) throws Exception {
                if (adapter!=null && appList!=null && appList.size()>0){
                    for (int i = 0; i < appList.size(); i++) {
                        if (appList.get(i).Ԩ().equals(packageName)){
                            adapter.ԭ(appList.get(i));
                            appList.remove(i);
                            adapter.notifyDataSetChanged();
                            if (adapter.ԫ()!=null&&adapter.ԫ().size()==0)
                                showEmptyView();
                            i--;
                        }
                    }
                }
                updateSummary();
                updateDeleteButton();
            }
        });

        eventManager.register("action_package_added_tag", new Consumer<String>() {
            @Override
            public void accept(String packageName) throws Exception {
                registerEvents();
            }
        });

        // Starts on the empty view; lazyLoad switches to the list once it delivers entries.
        showEmptyView();
    }
}
