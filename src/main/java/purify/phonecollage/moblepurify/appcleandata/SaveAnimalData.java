/*
 * Process-wide lazily created holder of the ExplosionAnimator list that the app grid adapter adds
 * to, one per created cell view. getList returns the live list itself, so every caller reads and
 * changes the same instance.
 */
package purify.phonecollage.moblepurify.appcleandata;

import java.util.ArrayList;
import java.util.List;

import purify.phonecollage.moblepurify.baseviews.ExplosionAnimator;

/**
 * Keeps the animators of the app grid's cells.
 */
public class SaveAnimalData {
    private static SaveAnimalData mSaveAnimalData;
    private final List<ExplosionAnimator> mList = new ArrayList<>();

    public static SaveAnimalData getSaveAnimalData() {
        if (mSaveAnimalData == null)
            mSaveAnimalData = new SaveAnimalData();
        return mSaveAnimalData;
    }

    public List<ExplosionAnimator> getList() {
        return mList;
    }
}
