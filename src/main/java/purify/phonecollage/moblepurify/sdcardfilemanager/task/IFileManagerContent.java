package purify.phonecollage.moblepurify.sdcardfilemanager.task;

import android.net.Uri;

import java.util.List;

import purify.phonecollage.moblepurify.sdcardfilemanager.utils.FileManangerUtils;

/**
 * Contract between the file list screen and its loader.
 */
public interface IFileManagerContent {

    /**
     * The presenter calls these from its worker thread.
     */
    interface IView {
        void loadFileListLoadSuccess(List<FileInfo> datas, int nextPage);

        void loadFileListLoadFail(int nextPage);

        void loadFileClassMessageSuccess(List<FileInfo> datas, boolean isLoadMore);

        void loadFileClassMessageFail(boolean isLoadMore);

        void loadSearchDataSuccess(List<FileInfo> datas);

        void deleteDataCallBack(boolean success);
    }

    interface IPresenter {
        // Loads the first page, or the next one when isLoadMore.
        void loadClassFileListDataForPath(Uri uri, FileManangerUtils.FileType fileType, boolean isLoadMore);

        // Deletes the files and their MediaStore rows.
        void onDeleteSelectDataForFilePathList(List<FileInfo> fileList);

        // Stops the worker thread.
        void onDestroyThread();
    }
}
