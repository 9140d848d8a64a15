/*
 * Shared constants, mutable static flags and small static helpers used across the app. The integer
 * groups separate file kinds, sort orders, main-screen list rows and cleanup section headers. The
 * launchers open system settings screens through MyApplication.getInstance(), so that instance
 * must exist before they are called. The two transparencyBar overloads apply the same status-bar
 * styling to an activity window or a dialog window. The flags are plain unsynchronized statics,
 * shared by every caller in the process and reset to their initial values when the process
 * restarts.
 */
package purify.phonecollage.moblepurify.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import purify.phonecollage.moblepurify.applications.MyApplication;
import purify.phonecollage.moblepurify.baseviews.ToastView;

public class AppUtils {
    /**
     * Mutable process-wide flag, false at class load; nothing here persists it.
     */
    public static boolean FILEEDITMODLE =false;
    public static final String STARTFILEITEMKEY="file_item_key";

    public static final  int SHOWTYPE_IMAGE=0; // 显示的文件 图片
    public static final  int SHOWTYPE_VIDEO=1; // 显示的文件 视频
    public static final  int SHOWTYPE_VOICE=2; // 显示的文件 音频
    public static final  int SHOWTYPE_FILE=3; // 显示的文件 文件
    public static final  int SHOWTYPE_EMOJE=4; // 显示的文件 表情

    public static int adapterSelectType=1;

    public static final int appshow_firstinstalltime=1;// 按时间排列的第一排列方式
    public static final int appshow_lastupdatetime=2;// 按更新时间排列的第一排列方式
    public static final int appshow_appsize=3;// 按内存大小排列的第一排列方式

    // 下面是主界面适配器
    public static final int recycle_item_clean=0;// 主页面第一个剪切功能
    public static final int recycle_item_wx=1;// 微信列表添加
    public static final int recycle_item_app=2;// 程序
    public static final int recycle_item_cidian=3;//词典
    public static final int recycle_item_sdmodle=4;//省电列表
    public static final int recycle_item_dianchi=5;//电池管理列表

    // 下面是微信加载的标题类型
    public static final int cleanxwtitle_friend=0;// 聊天上面
    public static final int cleanwxtitle_nofile=1;// 没有文件
    public static final int cleanwxtitle_cachelaji=2;// 缓存文件类型
    public static final int cleanwxtitle_updatefile=3;// 第三方添加
    public static final int cleanqqtitle_updatefile=4;// 第三方添加

    // 下面是权限加载
    public static final String SDCARDPERMISS=Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Request code used when asking for SDCARDPERMISS; permission results are matched by this
     * value, so it must not clash with other request codes in the same activity.
     */
    public static final int REQUESTTOWPERMISS=0;

    /**
     * 记忆上次扫描是完成状态  false 上次以加载，      true  上次没有加载完成
     */
    public static boolean SCANNERISLOADING=true;
    /**
     * 启动系统词典
     */
    public static void startPrivateZidian(){
        Intent intent=new Intent(Settings.ACTION_USER_DICTIONARY_SETTINGS);
        // The activity is started from the application context, not an Activity, so it needs a new
        // task. If no app handles this action, startActivity throws and the exception reaches the
        // caller.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().startActivity(intent);
    }
    /**
     * 启动系统电池
     */
    public static void startDianchiManager(){
         // Same pattern as the dictionary launcher: a new task because the context is the
         // application, and any exception from startActivity reaches the caller.
         Intent intent=new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         MyApplication.getInstance().startActivity(intent);
    }

    /**
     * 启动省电列表
     */
    public static void startPowerModle(){
        // ACTION_BATTERY_SAVER_SETTINGS exists only from API 22 (LOLLIPOP_MR1), so older systems
        // get a toast instead of an intent that could not resolve.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP_MR1){
            Intent intent=new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getInstance().startActivity(intent);
        }else{
            ToastView.getInstance().showUtilsToast("系统暂不支持");
        }
    }

    /**
     * AppActivity沉浸式状态栏
     */
    public static void transparencyBar(Activity activity, boolean isDeep) {
        // A null activity or window makes the call a no-op, and the empty catch drops any
        // exception, so styling is best-effort and never fails the caller.
        if (activity == null) {
            return;
        }
        try {
            Window window = activity.getWindow();
            if (window == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The translucent flag must be cleared and DRAWS_SYSTEM_BAR_BACKGROUNDS added, or
                // setStatusBarColor has no effect.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                // setSystemUiVisibility replaces the whole flag set, so the branch below
                // overwrites this call. With isDeep, LAYOUT_STABLE is dropped and LIGHT_STATUS_BAR
                // is added, which draws dark status-bar icons for light backgrounds.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                if (isDeep) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
            } else {
                // Below API 23 only the translucent status flag is set and isDeep is ignored,
                // because LIGHT_STATUS_BAR needs API 23.
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Dialog沉浸式状态栏
     */
    public static void transparencyBar(Dialog dialog, boolean isDeep) {
        // Mirrors the Activity overload step for step, applied to the dialog's own window, so
        // changes to one overload should be copied to the other.
        if (dialog == null) {
            return;
        }
        try {
            Window window = dialog.getWindow();
            if (window == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                if (isDeep) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
            } else {
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        } catch (Exception e) {

        }
    }


    public static int getScreenWidth(Context context) {
        // Reads the default display's metrics through the window service. On some devices this is
        // the usable area, which can be smaller than the physical panel, mainly in height. A null
        // context throws.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

}
