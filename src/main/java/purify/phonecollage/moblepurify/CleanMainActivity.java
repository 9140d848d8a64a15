/*
 * Home screen: shows a first-run consent dialog, asks for storage permission, and fills a
 * three-column grid whose items open feature screens or system settings. onCreate builds the
 * days-since-install text before creating the adapter that shows it, then asks FileMessageImpl for
 * the base items and, only with permission, the directory items. Those results come back through
 * firstInitCallBack, which replaces the whole list, and initFirstPagerDirMessgeViewBack, which
 * only appends. The directory items therefore have to arrive after the base set. A grant in
 * onRequestPermissionsResult starts the directory load that onCreate skipped. Grid taps route by
 * position in recycleViewClick, and item taps open SDcardItemManagerActivity with the tapped
 * entity.
 */
package purify.phonecollage.moblepurify;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import purify.phonecollage.moblepurify.appcleandata.FirstCleanRecycleViewAdapter;
import purify.phonecollage.moblepurify.applications.MyApplication;
import purify.phonecollage.moblepurify.baseviews.FirstDefDialog;
import purify.phonecollage.moblepurify.baseviews.ToastView;
import purify.phonecollage.moblepurify.filemanagerbackdata.FileMessageImpl;
import purify.phonecollage.moblepurify.filemanagerbackdata.IFileManagerBack;
import purify.phonecollage.moblepurify.sdcardfilemanager.task.FileInfo;
import purify.phonecollage.moblepurify.interfaces.IFirstRecycleTopViewClick;
import purify.phonecollage.moblepurify.interfaces.IFirstdialogBack;
import purify.phonecollage.moblepurify.interfaces.IRecycleViewItemClick;
import purify.phonecollage.moblepurify.onclickclean.OneClickCleanActivity;
import purify.phonecollage.moblepurify.sdcardfilemanager.SDcardItemManagerActivity;
import purify.phonecollage.moblepurify.utils.AppUtils;
import purify.phonecollage.moblepurify.utils.ShearUtils;
import purify.phonecollage.moblepurify.utils.WeiXinPathUtils;
import purify.phonecollage.moblepurify.wxclean.WeiXinCleanActivity;
import purify.phonecollage.moblepurify.wxclean.wxbackdata.MyFilesEntity;

public class CleanMainActivity extends Activity implements View.OnClickListener, IFirstdialogBack, IRecycleViewItemClick, IFirstRecycleTopViewClick , IFileManagerBack.FileMsgView{

    private RecyclerView mMainRecycleView;
    private FirstCleanRecycleViewAdapter mFirstCleanRecycleViewAdapter;
    /**
     * Filled by checkCleanData and read by the adapter only when it is constructed, so
     * checkCleanData must run first.
     */
    private String showHopData = "";
    private List<MyFilesEntity> adapterList;
    /**
     * Column count of the grid, also used as the span of full-width items.
     */
    private final int recycleSpace = 3;
    /**
     * One intent reused for every item tap; its "file_entity" extra is overwritten each time.
     */
    private Intent mItemFileIntent;
    private Intent wxIntent;
    private Intent mAppMsgIntent;
    private TextView mDefText;
    private IFileManagerBack.FileMsgPerBackData fileBackData;
    private Intent oneClickClean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.transparencyBar(this, false);
        setContentView(R.layout.clean_main_activity);
        findViewById(R.id.private_text).setOnClickListener(this);
        mMainRecycleView = findViewById(R.id.main_recycleview);
        mDefText = findViewById(R.id.no_prission_text);
        // With the stored flag set, permission is checked now. Otherwise the check waits until the
        // dialog is accepted in firstCallBack.
        if(ShearUtils.getShearUtils().getIsShowFirstDialog()){
            checkScPermiss();
        }else{
            new FirstDefDialog(this,this).show();
        }
        checkCleanData();
        initRecycleViewData();
        fileBackData = new FileMessageImpl(this);
        fileBackData.initFirstRecycleShowMessage();
        // Without permission the directory load is deferred until the grant arrives in
        // onRequestPermissionsResult.
        if(hasSdCardPermiss()){
            fileBackData.initFirstPagerDirMessage();
        }
        mItemFileIntent = new Intent(this, SDcardItemManagerActivity.class);
        mDefText.setOnClickListener(this);

    }



    private void initRecycleViewData() {
        adapterList = new ArrayList<>();
        mFirstCleanRecycleViewAdapter = new FirstCleanRecycleViewAdapter(this, this,showHopData,this, adapterList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, recycleSpace);
        mMainRecycleView.setLayoutManager(gridLayoutManager);
        // Item types 0, 1 and 2, and null entries, span all three columns. Every other type takes
        // one column, so three fit per row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                MyFilesEntity entity = adapterList.get(position);
                if(entity == null){
                    return recycleSpace;
                }
                int type = entity.fiteRecycleItemType;
                int spanSize;
                if (0 == type || 1 == type || 2 == type) {
                    spanSize = recycleSpace;
                } else {
                    spanSize = 1;
                }
                return spanSize;
            }
        });
        mMainRecycleView.setAdapter(mFirstCleanRecycleViewAdapter);
    }

    private void checkCleanData() {
        long firstInstallTime = ShearUtils.getShearUtils().getFirstInstallTime();
        long currentTime = System.currentTimeMillis();
        // Whole days since install, rounded down. Anything up to 1 day, including negative gaps,
        // becomes 1, so 3.5 days gives 3 and 0.4 days gives 1.
        long hopDay = (currentTime - firstInstallTime) / 1000 / (24 * 60 * 60);
        hopDay = hopDay <= 1 ? 1 : hopDay;
        String showTip;
        // Pads to two digits: 5 becomes "05" and 12 stays "12". The result is formatted into
        // hop_you_day and prefixed with the app name.
        if (hopDay <= 9) {
            showTip = "0" + hopDay;
        } else {
            showTip = hopDay + "";
        }
        String showText = MyApplication.getInstance().getResources().getString(R.string.hop_you_day);
        String showTime = String.format(showText, showTip);
        showHopData = getString(R.string.app_name)+showTime;
    }

    private void checkScPermiss() {
        if(!hasSdCardPermiss()){
            mDefText.setVisibility(View.VISIBLE);
            checkSdCardPermiss();
        }else{
            mDefText.setVisibility(View.GONE);
        }
    }

    public boolean hasSdCardPermiss(){
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }else{
            return true;
        }
    }

    public void checkSdCardPermiss(){
        // This request code is what onRequestPermissionsResult matches on.
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, AppUtils.REQUESTTOWPERMISS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == AppUtils.REQUESTTOWPERMISS){
            if(grantResults.length > 0){
                // On denial, shows a toast and opens this app's details settings through the
                // application context. NEW_TASK is needed because that context is not an activity,
                // and any failure to open the screen is ignored.
                if(PackageManager.PERMISSION_DENIED == grantResults[0]){
                    ToastView.getInstance().showUtilsToast(R.string.no_base_permiss);
                    try {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri uri = Uri.parse("package:" + getPackageName());
                        intent.setData(uri);
                        MyApplication.getInstance().startActivity(intent);
                    } catch (Exception e) {
                    }

                }else{
                    // On grant, hides the hint and loads the directory items onCreate skipped.
                    mDefText.setVisibility(View.GONE);
                    fileBackData.initFirstPagerDirMessage();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (R.id.no_prission_text == i) {
            checkSdCardPermiss();
        }else if(R.id.private_text == i){
           startActivity(new Intent(this,MyPrivateServiceActivity.class));
        }
    }


    @Override
    public void firstCallBack(boolean istrue) {
        if (istrue) {
            ShearUtils.getShearUtils().saveNoShowFirstDialog();
            checkScPermiss();
        } else {
            finish();
        }
    }

    @Override
    public void recycleItemClick(int viewPoint) {
        MyFilesEntity entity = adapterList.get(viewPoint);
        if(entity  == null){
            return;
        }
        float size = entity.fileNumber;
        // An entry with no files shows a toast and opens nothing.
        if(0f == size){
            ToastView.getInstance().showUtilsToast("文件夹为空");
            return;
        }
        mItemFileIntent.putExtra("file_entity",entity);
        startActivity(mItemFileIntent);
    }


    @Override
    public void firstInitCallBack(List<MyFilesEntity> list) {
        runOnUiThread(() -> {
            adapterList.clear();
            adapterList.addAll(list);
            mFirstCleanRecycleViewAdapter.notifyDataSetChanged();
        });
    }



    @Override
    public void initFirstPagerDirMessgeViewBack(List<MyFilesEntity> backData) {
        runOnUiThread(() -> {
            adapterList.addAll(backData);
            mFirstCleanRecycleViewAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void backForClassFileListData(List<FileInfo> listSize, boolean b) {

    }


    @Override
    public void recycleViewClick(int point) {
        // Positions 0 and 1 need storage permission and otherwise re-request it. Position 1 also
        // needs hasWxApp to return true. Other positions are ignored.
        switch (point){
            case AppUtils.recycle_item_clean:
            if(hasSdCardPermiss()){
                // Intents are built on first use and reused afterwards.
                if(oneClickClean == null){
                    oneClickClean = new Intent(this,OneClickCleanActivity.class);
                }
                startActivity(oneClickClean);
            }else{
                checkSdCardPermiss();
            }
                break;
            case AppUtils.recycle_item_wx:
                if(hasSdCardPermiss()){
                    boolean isInstallWxApp = WeiXinPathUtils.hasWxApp(this);
                    if(isInstallWxApp){
                        if(wxIntent == null){
                            wxIntent = new Intent(this, WeiXinCleanActivity.class);
                        }
                        startActivity(wxIntent);
                    }else{
                        ToastView.getInstance().showUtilsToast(R.string.no_install_wx);
                    }

                }else{
                    checkSdCardPermiss();
                }
                break;
            // The app manager opens without any permission check.
            case AppUtils.recycle_item_app:
                if(mAppMsgIntent == null){
                    mAppMsgIntent = new Intent(this,AppManagerActivity.class);
                }
                startActivity(mAppMsgIntent);
                break;
            case AppUtils.recycle_item_cidian:
                // Devices without these settings screens throw on startActivity; the catch turns
                // that into a toast.
                try{
                    startActivity(new Intent(Settings.ACTION_USER_DICTIONARY_SETTINGS));
                }catch (Exception ex){
                    ToastView.getInstance().showUtilsToast("系统暂不支持");
                }
                break;
            case AppUtils.recycle_item_sdmodle:
                try{
                    // ACTION_BATTERY_SAVER_SETTINGS exists only from API 22, so older systems get
                    // the toast instead.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
                        startActivity(new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS));
                    }else{
                        ToastView.getInstance().showUtilsToast("系统暂不支持");
                    }
                }catch (Exception ex){
                    ToastView.getInstance().showUtilsToast("系统暂不支持");
                }
                break;
            case AppUtils.recycle_item_dianchi:
                try{
                    startActivity(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
                }catch (Exception e){
                    ToastView.getInstance().showUtilsToast("系统暂不支持");
                }

                break;
        }

    }
}
