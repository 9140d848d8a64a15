/*
 * Lists apps supplied by CleanAppBackData, lets the user select non-system entries, and opens the
 * system uninstall screen for each selected package. The loader reports through callBackListData,
 * which refills mAdapterList, the list the adapter itself holds. Item clicks go through
 * recycleItemClick and updateListData, which keep each entry's isSelect flag and the packagerList
 * of selected names in step. UnInstallReceiver is registered in onCreate and unregistered in
 * onDestroy. When a package is removed, it drops that app's entry and its selection, so the screen
 * follows uninstalls made from the system dialog.
 */
package purify.phonecollage.moblepurify;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import purify.phonecollage.moblepurify.appcleandata.AppEntity;
import purify.phonecollage.moblepurify.appcleandata.AppManangerAdapter;
import purify.phonecollage.moblepurify.appcleandata.CleanAppBackData;
import purify.phonecollage.moblepurify.appcleandata.IAppDataCallBack;
import purify.phonecollage.moblepurify.baseviews.ToastView;
import purify.phonecollage.moblepurify.interfaces.IRecycleViewItemClick;
import purify.phonecollage.moblepurify.utils.AppUtils;

public class AppManagerActivity extends Activity implements IAppDataCallBack , View.OnClickListener, IRecycleViewItemClick {

    /**
     * Loading label, hidden when the first list arrives.
     */
    private TextView mLoadText;

    /**
     * The same instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<AppEntity> mAdapterList;

    private AppManangerAdapter mAppManangerAdapter;
    /**
     * Package names the user has selected, kept in step with the isSelect flags of mAdapterList.
     */
    private List<String> packagerList;
    private UnInstallReceiver mUnInstallReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.transparencyBar(this, false);
        setContentView(R.layout.activity_app_manager);
        findViewById(R.id.titlbacks).setOnClickListener(this);
        mLoadText = findViewById(R.id.load_text);
        RecyclerView mRecycleView = findViewById(R.id.applist_recycleview);
        findViewById(R.id.uninstall_btn).setOnClickListener(this);

        CleanAppBackData mCleanAppBackData = new CleanAppBackData(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecycleView.setLayoutManager(linearLayoutManager);
        // The list and adapter must exist before loadOtherAppList runs, because callBackListData
        // writes into them.
        mAdapterList = new ArrayList<>();
        mAppManangerAdapter = new AppManangerAdapter(mAdapterList, this);
        mRecycleView.setAdapter(mAppManangerAdapter);
        mCleanAppBackData.loadOtherAppList(this);
        packagerList = new ArrayList<>();
        mUnInstallReceiver = new UnInstallReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a "package:" data URI, so without this scheme the filter would
        // not match them.
        intentFilter.addDataScheme("package");
        registerReceiver(mUnInstallReceiver, intentFilter);
    }

    @Override
    public void callBackListData(List<AppEntity> list) {
        // The callback may arrive off the main thread, and the adapter reads the list on the UI
        // thread.
        runOnUiThread(() -> {
            mAdapterList.clear();
            mAdapterList.addAll(list);
            mAppManangerAdapter.notifyDataSetChanged();
            mLoadText.setVisibility(View.GONE);
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.titlbacks) {
            finish();
        }else if(i == R.id.uninstall_btn){
            if(packagerList.size() == 0){
                ToastView.getInstance().showUtilsToast(R.string.select_files);
                return;
            }
            // Starts one uninstall screen per selected name. The selection is not cleared here; a
            // name leaves it only when the user deselects it or the receiver sees the package
            // removed.
            for(String item : packagerList){
                startActivity(getUninstallAppIntent(item));
            }

        }
    }


    /**
     * For "com.example.app" the data URI is "package:com.example.app". NEW_TASK lets the intent
     * start even from a context outside an activity.
     */
    public Intent getUninstallAppIntent(String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE);
        intent.setData(Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }


    /**
     * Toggles every entry whose package name matches. A selected entry is cleared and its name
     * removed from packagerList; otherwise it is selected and its name appended.
     */
    private void updateListData(AppEntity entity) {
        String packager = entity.packagerName;
        for (AppEntity item : mAdapterList) {
            if (packager.equals(item.packagerName)) {
                if (item.isSelect) {
                    item.isSelect = false;
                    packagerList.remove(packager);
                } else {
                    item.isSelect = true;
                    packagerList.add(packager);
                }
            }
        }

    }

    @Override
    public void recycleItemClick(int index) {
        AppEntity entity = mAdapterList.get(index);
        // System apps are turned away before the toggle, so they never reach packagerList.
        if (entity.isSystemapp) {
            ToastView.getInstance().showUtilsToast("系统应用无法卸载");
            return;
        }
        updateListData(entity);
        mAppManangerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        try {
            if (mUnInstallReceiver != null) {
                unregisterReceiver(mUnInstallReceiver);
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    private class UnInstallReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null){
                String action = intent.getAction();
                if(TextUtils.isEmpty(action)){
                    return;
                }
                if(Intent.ACTION_PACKAGE_REMOVED.equals(action)){
                    // The data string has the form "package:<name>".
                    String packageName = intent.getDataString();
                    if(TextUtils.isEmpty(packageName)){
                        return;
                    }
                    // Matches the whole data string against "package:" plus the name. Returning
                    // right after the removal ends the loop before it iterates over the changed
                    // list.
                    for(AppEntity item : mAdapterList){
                        if(packageName.equals("package:" + item.packagerName)){
                            mAdapterList.remove(item);
                            // A removed package can no longer be uninstalled, so it leaves the selection too.
                            packagerList.remove(item.packagerName);
                            mAppManangerAdapter.notifyDataSetChanged();
                            return;
                        }
                    }

                }
            }
        }
    }


}
