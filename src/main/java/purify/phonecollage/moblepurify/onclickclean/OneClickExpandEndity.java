package purify.phonecollage.moblepurify.onclickclean;

/**
 * One row of OnClickAdapter: a head_type row, or a card with a title part and a bottom part.
 */
public class OneClickExpandEndity {
    public int recycleViewItemType;
    public int titleLeftIcon;
    public String titleDefName;
    public String titleShowSize;
    public boolean titleIsSelect;
    public int bottomIcon;
    public String bottomFileName;
    public String bottomItemShowSize;
    public boolean bottomIsSelect;
}
