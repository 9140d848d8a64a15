/*
 * Declares one callback that passes a single boolean flag.
 */
package purify.phonecollage.moblepurify.interfaces;

public interface IFirstdialogBack {
    void firstCallBack(boolean isCancleOrDone);
}
