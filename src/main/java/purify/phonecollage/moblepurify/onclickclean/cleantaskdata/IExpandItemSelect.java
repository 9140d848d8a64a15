package purify.phonecollage.moblepurify.onclickclean.cleantaskdata;

public interface IExpandItemSelect {
    /**
     * childPO -1 means the group's own mark was tapped.
     */
    void expandItemClickSelect(int groupPO, int childPO);
}
