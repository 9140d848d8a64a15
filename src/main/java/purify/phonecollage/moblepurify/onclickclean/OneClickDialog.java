/*
 * Modal dialog that deletes the entries it is given and shows progress text over an animation. It
 * owns a separate OneClickDoImpl with itself as callback. onCreate creates mHandler and schedules
 * beginDeleteListData on it about 1530 ms later. Progress arrives through cleanProgressBarSize,
 * which posts to mHandler, so onCreate must have run first. Completion calls the owner's
 * dialogBack and dismisses the dialog, never earlier than 8 s after show().
 */
package purify.phonecollage.moblepurify.onclickclean;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.applications.MyApplication;
import purify.phonecollage.moblepurify.onclickclean.cleantaskdata.IOnClickCleanDao;
import purify.phonecollage.moblepurify.onclickclean.cleantaskdata.OnClickChildEntity;
import purify.phonecollage.moblepurify.onclickclean.cleantaskdata.OnClickGroupEntity;
import purify.phonecollage.moblepurify.onclickclean.cleantaskdata.OneClickDoImpl;
import purify.phonecollage.moblepurify.utils.AppUtils;
import purify.phonecollage.moblepurify.utils.WeiXinPathUtils;

public class OneClickDialog extends Dialog implements IOnClickCleanDao.CallBackView {
    private dialogCallBack mdialogCallBack;
    private TextView mBottomTextStatus;
    /**
     * showTime is set in show() and marks the start of the 8 s window used in deleteDataCallBack.
     */
    private long needCleanSize = 0, showTime;
    private Activity activity;
    private List<OnClickChildEntity> needDeleteList;
    private IOnClickCleanDao.PerTaskData mIOnClickCleanDao;
    private Handler mHandler;
    String cleanText="已清理：", cleanOneText="本次清理总大小：";

    public OneClickDialog(Activity context, dialogCallBack dialogCallBack, List<OnClickChildEntity> group) {
        super(context, R.style.dialog_styel);

        activity = context;
        mdialogCallBack = dialogCallBack;
        // The list is kept as given, so changes the activity makes to it are visible here.
        needDeleteList = group;
        mIOnClickCleanDao = new OneClickDoImpl(this);
    }

    @Override
    public void cleanProgressBarSize(long delSize, long size) {
        mHandler.post(() -> {
            String showText ;
            // With delSize 0 only the total line is shown; otherwise the cleaned amount comes
            // first and the total goes on a second line.
            if (delSize>0){
                showText= cleanText + WeiXinPathUtils.byteToStringUnit(delSize)+"\n"+cleanOneText+WeiXinPathUtils.byteToStringUnit(size);
            }else {
                showText=cleanOneText+WeiXinPathUtils.byteToStringUnit(size);
            }
            mBottomTextStatus.setText(showText);
        });
    }

    @Override
    public void deleteDataCallBack(boolean is) {
        // Measured from show(). If deletion ends after 3 s, closing waits the remaining 5 s, so
        // 8 s in all.
        if ((System.currentTimeMillis()-showTime)>=8000L){
            mdialogCallBack.dialogBack();
            dismiss();
        }else {
            mHandler.postDelayed(() -> {
                mdialogCallBack.dialogBack();
                dismiss();
            }, 8000L - (System.currentTimeMillis() - showTime));
        }
    }

    /**
     * The scan callbacks are not used by this dialog.
     */
    @Override
    public void initGroupViewCallBack(List<OnClickGroupEntity> dataList) {

    }

    @Override
    public void refReshChildViewBack(List<List<OnClickChildEntity>> dataList) {

    }

    /**
     * Implemented by the activity; dialogBack is called once the close wait has ended.
     */
    public interface dialogCallBack {
        void dialogBack();
    }

    public void setNeedCleansize(long needCleansize) {
        needCleanSize = needCleansize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.transparencyBar(this, false);
        setContentView(R.layout.dialog_animallayout);
        ImageView animalImage = findViewById(R.id.animalimage);
        mBottomTextStatus = findViewById(R.id.bottom_text_status);
        Glide.with(MyApplication.getInstance())
                .asGif()
                .load(R.drawable.cleananimalimages)
                .into(animalImage);
        // The handler is bound to the looper of the thread that runs onCreate, and the progress
        // and delayed-close tasks all run there.
        mHandler = new Handler();
        // The worker thread only posts a delayed task. beginDeleteListData itself runs on the main
        // looper about 1530 ms later. The thread ends once that task has run.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            mHandler.postDelayed(() -> {
                mIOnClickCleanDao.beginDeleteListData(needDeleteList);
            }, 1530);
        });
        executor.shutdown();

    }

    @Override
    public void show() {
        super.show();
        // onCreate runs inside the first super.show(), so the scheduled delete and this timestamp
        // start at almost the same moment.
        showTime=System.currentTimeMillis();
    }
}
