/*
 * Declares one no-argument callback method for an implementer to receive.
 */
package purify.phonecollage.moblepurify.interfaces;

public interface IFirstCleanOver {
    void firstCleanOverBack();
}
