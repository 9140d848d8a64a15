package purify.phonecollage.moblepurify.sdcardfilemanager.task;

/**
 * One file of a category list.
 */
public class FileInfo {
    public String fileName;
    public String filePath;
    public long fileSize;
    public boolean isSelected;
    public int recycleViewType;
}
