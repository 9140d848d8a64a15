/*
 * Starts FirstCleanActivity and checks that the first child of its layout root is a TextView
 * holding the expected title.
 */
package purify.phonecollage.moblepurify.firstcleandata;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstCleanActivityTest {

    @Test
    public void opensWithItsLayout() {
        FirstCleanActivity activity = Robolectric.setupActivity(FirstCleanActivity.class);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // android.R.id.content wraps the inflated layout, whose root is its first child.
        ViewGroup root = (ViewGroup) content.getChildAt(0);
        assertEquals("手机清理", ((TextView) root.getChildAt(0)).getText().toString());
    }
}
