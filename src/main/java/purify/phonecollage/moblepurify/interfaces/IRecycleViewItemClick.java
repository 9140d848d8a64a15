/*
 * Declares one callback that passes an int item number.
 */
package purify.phonecollage.moblepurify.interfaces;

public interface IRecycleViewItemClick {
    void recycleItemClick(int itemNumber);
}
