/*
 * Builds the first page's list, a header plus four rows, and opens whichever screen a tap asks
 * for. bind creates the adapter over adapterList, gives the RecyclerView a vertical layout, fills
 * the list through loadRecycleViewData, and builds the intent shared by the picture and video
 * rows. initCleanData has to run before bind, because bind passes showHopData to the adapter at
 * that moment. Row taps arrive in recycleItemClick as list positions, and header taps arrive in
 * recycleViewClick as AppUtils constants. Most targets first ask MainActivity whether storage
 * permission is held, and each intent is cached in a field so it is built only once.
 */
package purify.phonecollage.moblepurify.allfragments;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import purify.phonecollage.moblepurify.AppManagerActivity;
import purify.phonecollage.moblepurify.MainActivity;
import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.appcleandata.FirstCleanRecycleViewAdapter;
import purify.phonecollage.moblepurify.applications.MyApplication;
import purify.phonecollage.moblepurify.baseviews.ToastView;
import purify.phonecollage.moblepurify.interfaces.IFirstRecycleTopViewClick;
import purify.phonecollage.moblepurify.interfaces.IRecycleViewItemClick;
import purify.phonecollage.moblepurify.onclickclean.OneClickCleanActivity;
import purify.phonecollage.moblepurify.sdcardfilemanager.SDcardItemManagerActivity;
import purify.phonecollage.moblepurify.sdcardfilemanager.utils.FileManangerUtils;
import purify.phonecollage.moblepurify.utils.AppUtils;
import purify.phonecollage.moblepurify.utils.ShearUtils;
import purify.phonecollage.moblepurify.utils.WeiXinPathUtils;
import purify.phonecollage.moblepurify.wxclean.WeiXinCleanActivity;
import purify.phonecollage.moblepurify.wxclean.wxbackdata.MyFilesEntity;

public class FirstCleanFragment extends BaseFragment implements IRecycleViewItemClick, IFirstRecycleTopViewClick {
    private RecyclerView mMyShowAllRecycleView;
    private FirstCleanRecycleViewAdapter mFirstCleanRecycleViewAdapter;
    /**
     * Stays empty until initCleanData runs. bind hands its value to the adapter, and reassigning
     * this field afterwards does not change the String the adapter already received.
     */
    private String showHopData="";
   /**
    * loadRecycleViewData adds entries to this same list object, which was handed to the adapter,
    * and then calls notifyDataSetChanged.
    */
   private List<MyFilesEntity> adapterList;
    /**
     * Created at the end of bind and reused by the picture and video rows. Each click replaces its
     * "file_entity" extra before starting it.
     */
    private Intent mItemFileIntent;
    private Intent mAppMsgIntent;

    public FirstCleanFragment() {
    }

    /**
     * Turns the gap between now and the install time from ShearUtils into a two-digit day count,
     * then appends the formatted hop_you_day string to the given prefix. For example, five days
     * gives "05", twelve gives "12", and zero gives "01".
     */
    public void initCleanData(String showHopData) {
        long lastCleanTime = System.currentTimeMillis();

        long shearFirstData = ShearUtils.getShearUtils().getFirstInstallTime();
        // Integer division truncates partial days. For example, 200000000 ms is 200000 s, and
        // 200000 / 86400 gives 2 days.
        long hopYouDays = (lastCleanTime - shearFirstData) / 1000 / (60 * 60 * 24);
        String number = "";
        // Zero, one and negative counts (a clock earlier than the install time) are all clamped to
        // 1 and shown as "01".
        if (hopYouDays <=1) {
            hopYouDays = 1;
            number = "0" + hopYouDays;
        }else if (hopYouDays>9) {
            number = hopYouDays + "";
        }else {
            number = "0" + hopYouDays;
        }
        this.showHopData = showHopData+String.format(MyApplication.getInstance().getResources().getString(R.string.hop_you_day)
                ,number);
    }

    /**
     * Does nothing until bind has made the adapter and the adapter has a header holder. Once both
     * exist, the header's animation is replayed.
     */
    @Override
    public void lazyLoad() {
        if (null != mFirstCleanRecycleViewAdapter) {
            if (null != mFirstCleanRecycleViewAdapter.mTitleHolderView) {
                mFirstCleanRecycleViewAdapter.mTitleHolderView.refReshFirstanimalView();
            }
        }
    }

    @Override
    public void initView(View view) {
        //初始化recycleView
        mMyShowAllRecycleView = view.findViewById(R.id.first_clean_recycleview);
    }

    /**
     * The order matters here: the list must exist before the adapter, and the adapter must be set
     * on the RecyclerView before loadRecycleViewData notifies it.
     */
    @Override
    public void bind() {
        adapterList=new ArrayList<>();
        // The fragment is passed twice, as the row click listener and as the header click
        // listener.
        mFirstCleanRecycleViewAdapter = new FirstCleanRecycleViewAdapter(this, getActivity(), showHopData,this,adapterList);
        //默认是垂直的
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mMyShowAllRecycleView.setLayoutManager(layoutManager);
        //给listview设置上适配器设置
        mMyShowAllRecycleView.setAdapter(mFirstCleanRecycleViewAdapter);
        loadRecycleViewData();
        mItemFileIntent= new Intent(getActivity(), SDcardItemManagerActivity.class);
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_clean_first;
    }

    @Override
    public void setListeners() {
    }

    @Override
    public void unBind() {

    }

    /**
     * recyclerView的Item项的点击事件
     *
     * @param position 点击的位置
     */
    @Override
    public void recycleItemClick(int position) {
        // Positions count from the header at 0, so 1 to 4 follow the row order built in
        // loadRecycleViewData. Position 0 and any other value do nothing.
        if (1==position){
            MainActivity activity = (MainActivity) getActivity();
            // Position 1 shows the no_data toast when there is no activity. Positions 3 and 4 just
            // return silently in the same case.
            if (activity == null) {
                ToastView.getInstance().showUtilsToast(R.string.no_data);
                return;
            }
            // Without permission, this tap only asks MainActivity to request it, and no screen
            // opens. The user has to tap again after granting.
            if (activity.hasSdCardPermiss()) {
                if (wxIntent == null) {
                    wxIntent = new Intent(activity, WeiXinCleanActivity.class);
                }
                startActivity(wxIntent);
            } else {
                activity.checkSdCardPermiss();
            }
        }else if (2==position){

            if (mPowerUseIntent==null){
                // Opens the system battery usage screen through ACTION_POWER_USAGE_SUMMARY. No
                // permission check or activity check comes first.
                mPowerUseIntent=new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
            }
            startActivity(mPowerUseIntent);
        }else if (3==position){
            MainActivity activity = (MainActivity) getActivity();
            if (activity == null) {
                return;
            }
            if (activity.hasSdCardPermiss()) {
                if (null == mImageFileEntity) {
                    // Index 0 picks the image entry in both FileType and the mfilemanager_data
                    // name array.
                    mImageFileEntity = fileEntity(MediaStore.Images.Media.getContentUri(externalName), 0);
                }
                // putExtra replaces the earlier value, so the shared intent carries whichever
                // category was tapped last.
                mItemFileIntent.putExtra("file_entity",mImageFileEntity);
                startActivity(mItemFileIntent);
            } else {
                activity.checkSdCardPermiss();
            }

        }else if (4==position){
            MainActivity activity = (MainActivity) getActivity();
            if (activity == null) {
                return;
            }
            if (activity.hasSdCardPermiss()) {
                // Built once on the first click and reused after that.
                if (null == mVideoFileEntity) {
                    mVideoFileEntity = fileEntity(MediaStore.Video.Media.getContentUri(externalName), 1);
                }
                mItemFileIntent.putExtra("file_entity",mVideoFileEntity);
                startActivity(mItemFileIntent);
            } else {
                activity.checkSdCardPermiss();
            }
        }
    }

    /**
     * These are built lazily on first use and kept for the fragment's life. wxIntent is shared by
     * recycleItemClick and recycleViewClick, whichever builds it first.
     */
    private Intent oneClickClean;
    private Intent wxIntent;
    private Intent mPowerUseIntent;
    private MyFilesEntity mImageFileEntity;
    private MyFilesEntity mVideoFileEntity;
    /**
     * The volume name passed to MediaStore for the image and video content URIs.
     */
    private final String externalName="external";

    /**
     * 点击事件
     *
     * @param position 点击的位置
     */
    @Override
    public void recycleViewClick(int position) {
        // Here position holds an AppUtils constant, not a list index. Values that match no case
        // fall through to default and do nothing.
        switch (position) {
            case AppUtils.recycle_item_clean:
                MainActivity activity1 = (MainActivity) getActivity();
                if (activity1 == null) {
                    ToastView.getInstance().showUtilsToast(R.string.no_data);
                    return;
                }
                if (activity1.hasSdCardPermiss()) {
                    if (oneClickClean == null) {
                        oneClickClean = new Intent(activity1, OneClickCleanActivity.class);
                    }
                    startActivity(oneClickClean);
                } else {
                    activity1.checkSdCardPermiss();
                }
                break;
            case AppUtils.recycle_item_wx:
                MainActivity activity = (MainActivity) getActivity();
                if (activity == null) {
                    ToastView.getInstance().showUtilsToast(R.string.no_data);
                    return;
                }
                if (activity.hasSdCardPermiss()) {
                    // The activity opens only when hasWxApp returns true. Otherwise the
                    // no_install_wx toast is shown.
                    if (WeiXinPathUtils.hasWxApp(activity)) {
                        if (wxIntent == null) {
                            wxIntent = new Intent(activity, WeiXinCleanActivity.class);
                        }
                        startActivity(wxIntent);
                    }else {
                        ToastView.getInstance().showUtilsToast(R.string.no_install_wx);
                    }
                } else {
                    activity.checkSdCardPermiss();
                }
                break;
            // Opens the app manager without a permission check, building its intent only on the
            // first tap.
            case AppUtils.recycle_item_app:
                if (null == mAppMsgIntent) {
                    mAppMsgIntent = new Intent(getActivity(), AppManagerActivity.class);
                }
                startActivity(mAppMsgIntent);
                break;
            default:
                break;
        }
    }

    /**
     * The file list's entity for category index (images 0, videos 1): values()[index] and the
     * name both follow the order of FileType.
     */
    private MyFilesEntity fileEntity(Uri external, int index) {
        MyFilesEntity entity = new MyFilesEntity();
        entity.itemId = index;
        // The content URI is stored as a string so the entity can travel as an intent extra.
        entity.fileIntentForUri = external.toString();
        // index must be valid for both FileType.values() and the mfilemanager_data array.
        // Otherwise an ArrayIndexOutOfBoundsException is thrown.
        entity.fileStyleType = FileManangerUtils.FileType.values()[index];
        entity.dirFileName = getResources().getStringArray(R.array.mfilemanager_data)[index];
        return entity;
    }

    /**
     * The header, then the rows 1-4: WeChat clean, battery usage, pictures, videos.
     */
    private void loadRecycleViewData() {
        // Type 0 marks the header entry and type 1 marks the normal rows. The adapter receives
        // both kinds in the same list.
        MyFilesEntity title = new MyFilesEntity();
        title.fiteRecycleItemType = 0;
        adapterList.add(title);
        String[] rowNames = getResources().getStringArray(R.array.first_clean_rows);
        // The icons are matched to names by index. A rowNames array longer than four entries makes
        // rowIcons[i] throw, and a shorter one leaves icons unused.
        int[] rowIcons = {R.mipmap.sd_file_type_files, R.mipmap.oneclean_icon, R.mipmap.sd_file_type_image,
                R.mipmap.sd_file_type_video};
        for (int i = 0; i < rowNames.length; i++) {
            MyFilesEntity row = new MyFilesEntity();
            row.fiteRecycleItemType = 1;
            row.showTypeText = rowNames[i];
            row.topIcon = rowIcons[i];
            adapterList.add(row);
        }
        mFirstCleanRecycleViewAdapter.notifyDataSetChanged();
    }

}
