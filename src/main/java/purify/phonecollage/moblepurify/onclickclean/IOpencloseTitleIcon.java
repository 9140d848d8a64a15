/*
 * Declares one callback receiving a boolean isOpen state.
 */
package purify.phonecollage.moblepurify.onclickclean;

public interface IOpencloseTitleIcon {
    void titlIocnOpenClose(boolean isOpen);
}
