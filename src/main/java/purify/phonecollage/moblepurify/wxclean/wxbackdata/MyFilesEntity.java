/*
 * Mutable serializable data holder for one file or list entry, with public fields and no behavior
 * of its own. Display text starts with empty update-time strings, "0B" for size and 0 for the
 * count. Serializing it also needs the list and fileStyleType values to be serializable.
 */
package purify.phonecollage.moblepurify.wxclean.wxbackdata;

import java.io.Serializable;
import java.util.List;

import purify.phonecollage.moblepurify.sdcardfilemanager.utils.FileManangerUtils;

public class MyFilesEntity implements Serializable {
   public String showTypeText;
   public String itemDetailText;
   public FileManangerUtils.FileType fileStyleType;
   public int fileType;
   public int fileTypeResource;
   public String filePath;
   public String dirFileName;
   public String fileIntentForUri;
   public int fileRecycleItemType;
   public int topIcon;
   public String showFileUpdateTime="";
   public String showTowFileUpdatTime="";
   public List<String> fileItemPathList;
   public long fileUpdateTime;
   public long fileSize;
   public boolean isSelect;
   public int fiteRecycleItemType;
   public String fileShowSizeText="0B";
   public float fileNumber=0;
   public int itemId;
   public int showContentType;
}
