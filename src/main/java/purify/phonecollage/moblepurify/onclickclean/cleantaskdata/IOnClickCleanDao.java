package purify.phonecollage.moblepurify.onclickclean.cleantaskdata;

import java.util.List;

/**
 * Contract between the one-click screens and the worker that scans and deletes.
 */
public interface IOnClickCleanDao {

    /**
     * Requests sent by the view. destroyThread stops the worker.
     */
    interface PerTaskData {
        void initListViewGroputData();     //初始化组数据

        void beginScannerDirFile(List<OnClickGroupEntity> groupList);   //扫描文件

        void beginDeleteListData(List<OnClickChildEntity> deleteList);   //删除文件

        void destroyThread();     //停止后台
    }

    /**
     * OneClickDoImpl calls these from its worker thread, except initGroupViewCallBack.
     */
    interface CallBackView {
        void initGroupViewCallBack(List<OnClickGroupEntity> groupEntities);

        void refReshChildViewBack(List<List<OnClickChildEntity>> childEntities);

        void cleanProgressBarSize(long delSize, long size);

        void deleteDataCallBack(boolean is);
    }
}
