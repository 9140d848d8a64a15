/*
 * Declares both sides of the file-manager data flow. FileMsgPerBackData starts background work and
 * stops it. FileMsgView receives the resulting lists.
 */
package purify.phonecollage.moblepurify.filemanagerbackdata;

import android.net.Uri;

import java.util.List;

import purify.phonecollage.moblepurify.sdcardfilemanager.task.FileInfo;
import purify.phonecollage.moblepurify.wxclean.wxbackdata.MyFilesEntity;

public interface IFileManagerBack {

    /**
     * FileMessageImpl calls these methods from its pool threads, not from the main thread.
     */
    interface FileMsgView {

        /*
        返回分类文件列表数据
         */
        void backForClassFileListData(List<FileInfo> fileList, boolean isAdd);

        /*
        实现首次显示的信息
         */
        void firstInitCallBack(List<MyFilesEntity> list);

        /*
        实现第二步 更新目录信息
         */
        void initFirstPagerDirMessgeViewBack(List<MyFilesEntity> list);
    }

    interface FileMsgPerBackData {
        void initFirstRecycleShowMessage();           //显示首次的存储信息

        void initFirstPagerDirMessage();   //显示 图片、视频等的 目录文件数据

        void showFileClassListDataForUri(int fileType, Uri fileIntentUri, boolean isAdd);

        void removeAllBackThread();   //停止后台


    }
}
