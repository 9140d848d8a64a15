package purify.phonecollage.moblepurify.onclickclean.cleantaskdata;

/**
 * One junk group; "0B" is shown until the scan sets its total.
 */
public class OnClickGroupEntity {
    public int titleLeftIcon;
    public String titleDefName;
    public String titleShowSize = "0B";
    public boolean titleIsSelect;
}
