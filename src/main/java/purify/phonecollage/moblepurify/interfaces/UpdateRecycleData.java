/*
 * Declares one callback taking two booleans, isStart and isRefresh.
 */
package purify.phonecollage.moblepurify.interfaces;

public interface UpdateRecycleData {
    void updateRecycleData(boolean isStart, boolean isRefresh);
}
