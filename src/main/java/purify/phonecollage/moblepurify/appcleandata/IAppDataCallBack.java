package purify.phonecollage.moblepurify.appcleandata;

import java.util.List;

/**
 * Receives the loaded apps. CleanAppBackData calls it from its worker thread.
 */
public interface IAppDataCallBack {
    void callBackListData(List<AppEntity> list);
}
