/*
 * Declares two callbacks: one with no argument, one taking a boolean.
 */
package purify.phonecollage.moblepurify.interfaces;

public interface IRefReshFirstAnimalView {
    void refReshFirstanimalView();

    void showCleanOverOrGif(boolean isShowCleanOver);
}
