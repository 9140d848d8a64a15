package purify.phonecollage.moblepurify.onclickclean.cleantaskdata;

/**
 * One scanned file; bottomFilePath is what the clean deletes.
 */
public class OnClickChildEntity {
    public String bottomFileName;
    public String bottomItemShowSize;
    public long bottomItemSize;
    public boolean bottomIsSelect;
    public String bottomFilePath;
}
