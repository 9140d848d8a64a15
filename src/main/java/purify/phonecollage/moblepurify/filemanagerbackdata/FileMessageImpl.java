/*
 * Builds the data lists for a file-manager screen on a pool of worker threads and hands them to a
 * FileMsgView. initFirstRecycleShowMessage sends a one-entry list. initFirstPagerDirMessage builds
 * one row per category from a string resource, counts the matching MediaStore rows using the URI
 * from getUriByCateoryData and the WHERE clause from getBuildForSelection, adds a closing entry
 * and sends the list. removeAllBackThread stops and clears the pool, and only
 * initFirstPagerDirMessage creates a new one afterwards. Every callback runs on a pool thread, not
 * the caller's thread.
 */
package purify.phonecollage.moblepurify.filemanagerbackdata;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.applications.MyApplication;
import purify.phonecollage.moblepurify.sdcardfilemanager.utils.FileManangerUtils;
import purify.phonecollage.moblepurify.wxclean.wxbackdata.MyFilesEntity;

public class FileMessageImpl implements IFileManagerBack.FileMsgPerBackData {

    /**
     * Receives every result list; when null, the lists are built and then dropped.
     */
    private IFileManagerBack.FileMsgView mBackView;
    /**
     * Created in the constructor; removeAllBackThread sets it to null, so
     * initFirstRecycleShowMessage must not be called after that, because it does not recreate the
     * pool.
     */
    private ExecutorService mExecutorService;
    private boolean isLoadingClassFile;
    /**
     * Stops a second directory scan from being queued while one is flagged as running; the task
     * sets it and its finally block clears it.
     */
    private boolean isLoadingDirFile;
    /**
     * Matched exactly against the MIME column for category 6.
     */
    private final String ZIPTYPE = "application/zip";
    /**
     * Volume name passed to each getContentUri call, so every count covers the external volume.
     */
    private final String externalName = "external";


    public FileMessageImpl(IFileManagerBack.FileMsgView backView) {
        this.mBackView = backView;
        mExecutorService = Executors.newFixedThreadPool(5);
        isLoadingClassFile = false;
        isLoadingDirFile = false;
    }

    @Override
    public void initFirstRecycleShowMessage() {
        // The list always holds one entry of item type 0; the finally block delivers it even if
        // building it throws.
        mExecutorService.execute(() -> {
            List<MyFilesEntity> dataList = new ArrayList<>();
            try {
                MyFilesEntity entity = new MyFilesEntity();
                entity.fiteRecycleItemType = 0;
                dataList.add(entity);

            } catch (Exception e) {

            } finally {
                if (mBackView != null) {
                    mBackView.firstInitCallBack(dataList);
                }
            }
        });
    }

    @Override
    public void initFirstPagerDirMessage() {
        if (mExecutorService == null) {
            mExecutorService = Executors.newFixedThreadPool(5);
        }
        // A call made while a scan is flagged as running is ignored, so the view gets no second
        // list.
        if (isLoadingDirFile) {
            return;
        }
        mExecutorService.execute(() -> {
            isLoadingDirFile = true;
            List<MyFilesEntity> dataList = new ArrayList<>();
            Cursor cursor = null;
            try {
                // Index i of this array also selects the icon, the FileType value, the URI and the
                // selection, so all of these must stay in the same order. defTopImg holds seven
                // icons, so an eighth string would throw, be caught, and end the scan with the
                // rows built so far.
                String[] dataArray = MyApplication.getInstance().getResources().getStringArray(R.array.mfilemanager_data);
                int[] defTopImg = new int[]{R.mipmap.sd_file_type_image, R.mipmap.sd_file_type_video,
                        R.mipmap.sd_file_type_audio, R.mipmap.sd_file_type_files, R.mipmap.sd_file_type_app,
                        R.mipmap.sd_file_type_downloads, R.mipmap.sd_file_type_zip};
                ContentResolver resolver = MyApplication.getInstance().getContentResolver();
                if (resolver == null) {
                    // Returning here still runs the finally block, which clears the flag and
                    // delivers the empty list.
                    return;
                }
                // Only _ID is projected because only the row count is used.
                final String[] projection = {MediaStore.Files.FileColumns._ID};
                Uri dataUri;
                int len = dataArray.length;
                MyFilesEntity entity;
                for (int i = 0; i < len; i++) {
                    entity = new MyFilesEntity();
                    entity.itemId = i;
                    entity.topIcon = defTopImg[i];
                    entity.dirFileName = dataArray[i];
                    entity.fiteRecycleItemType = 3;
                    entity.fileStyleType = FileManangerUtils.FileType.values()[i];
                    // Indexes 0 to 2 query their own media tables, and 3 to 6 share the Files
                    // table, filtered by selection. An index above 6 gives null and the row is
                    // left out.
                    dataUri = getUriByCateoryData(i);
                    if (dataUri != null) {
                        entity.fileIntentForUri = dataUri.toString();
                        // For i = 4 this queries the Files table with "_data LIKE '%.apk'" and
                        // counts the rows it returns.
                        cursor = resolver.query(dataUri, projection, getBuildForSelection(i), null, null);
                        if (cursor != null) {
                            // If the query returns a null cursor, the row is still added and
                            // fileNumber keeps its default.
                            entity.fileNumber = cursor.getCount();
                            cursor.close();
                        }
                        dataList.add(entity);
                    }
                }
                // A trailing entry of item type 2 follows the category rows. Rows use type 3.
                entity = new MyFilesEntity();
                entity.fiteRecycleItemType = 2;
                dataList.add(entity);
            } catch (Exception e) {

            } finally {
                // Cleared here so that a failed or finished scan never blocks the next call.
                isLoadingDirFile = false;
                if (cursor != null) {
                    cursor.close();
                }
                if (mBackView != null) {
                    mBackView.initFirstPagerDirMessgeViewBack(dataList);
                }
            }
        });
    }

    @Override
    public void showFileClassListDataForUri(int fileType, Uri fileIntentUri, boolean isAdd) {

    }

    /**
     * Indexes 0 to 2 map to the Images, Video and Audio tables, and 3 to 6 map to the Files table.
     * Any other index gives null.
     */
    private Uri getUriByCateoryData(int fileType) {
        Uri dataUri = null;
        switch (fileType) {
            case 0:
                dataUri = MediaStore.Images.Media.getContentUri(externalName);
                break;
            case 1:
                dataUri = MediaStore.Video.Media.getContentUri(externalName);
                break;
            case 2:
                dataUri = MediaStore.Audio.Media.getContentUri(externalName);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                dataUri = MediaStore.Files.getContentUri(externalName);
                break;
            default:
                break;
        }
        return dataUri;
    }

    /**
     * WHERE clause per category: documents by MIME list (3), apk by path suffix (4), downloads by
     * the Download folder in the path (5), zip by MIME (6). Any other index gives null, meaning no
     * filter.
     */
    public String getBuildForSelection(int fileType) {
        String selection = null;
        switch (fileType) {
            case 3:
                selection = buildDocSelection();
                break;
            case 4:
                selection = MediaStore.Files.FileColumns.DATA + " LIKE '" + "%" + ".apk" + "'";
                break;
            case 5:
                selection = MediaStore.Files.FileColumns.DATA + " LIKE '%/" + Environment.DIRECTORY_DOWNLOADS + "/%'";
                break;
            case 6:
                selection = "(" + MediaStore.Files.FileColumns.MIME_TYPE + " == '" + ZIPTYPE + "')";
                break;
            default:
                break;
        }
        return selection;
    }

    /**
     * Joins one clause per MIME type with OR. For example, two types give
     * "(mime_type=='text/plain') OR (mime_type=='text/html')". The final substring cuts at the
     * last ')' to remove the trailing separator.
     */
    private String buildDocSelection() {
        StringBuilder selection = new StringBuilder();

        for (String mimeType : getDocMimeType()) {
            selection.append("(" + MediaStore.Files.FileColumns.MIME_TYPE + "=='" + mimeType + "') OR ");
        }
        // Drop the trailing " OR "
        return selection.substring(0, selection.lastIndexOf(")") + 1);
    }

    /*
        DocumentType：
        mime type(part)            Doc type
        ——————————           ———
        "text/plain"                     txt
        "text/html"                      html
        "application/pdf"                pdf
        "application/epub"               epub
        "application/msword"             doc
        "application/vnd.ms-excel"          excel
        "application/vnd.ms-powerpoint"     ppt
         */
    public List<String> getDocMimeType() {
        // A new list is built on every call, and each string must equal the stored MIME value
        // exactly to count as a document.
        List<String> docTypes = new ArrayList<>();
        docTypes.add("text/plain");
        docTypes.add("text/html");
        docTypes.add("application/pdf");
        docTypes.add("application/epub");
        docTypes.add("application/msword");
        docTypes.add("application/vnd.ms-excel");
        docTypes.add("application/vnd.ms-powerpoint");
        return docTypes;
    }

    //停止所有的在执行的线层
    @Override
    public void removeAllBackThread() {
        // Both flags are cleared so a later scan is not refused.
        isLoadingClassFile = false;
        isLoadingDirFile = false;
        if (mExecutorService != null) {
            // shutdownNow interrupts running tasks and drops queued ones. An interrupted scan
            // still runs its finally block, so the view may still get a partial list.
            mExecutorService.shutdownNow();
            mExecutorService = null;
        }
    }
}
