/*
 * Checks that OnClickAdapter keeps at most one card expanded: opening a card closes any other, and
 * tapping the open card closes it. Three title-type entities are bound in a RecyclerView measured
 * and laid out by hand, so each card has a view holder. openCards builds a string of the indices
 * of cards whose bottom_one_item is visible, so "" means none is open and "2" means only card 2
 * is.
 */
package purify.phonecollage.moblepurify.onclickclean;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import purify.phonecollage.moblepurify.R;

@RunWith(RobolectricTestRunner.class)
public class OnClickAdapterTest {
    private RecyclerView view;

    private View card(int position) {
        // Only works after layout, when the row has a bound view holder.
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    private String openCards() {
        String open = "";
        for (int i = 0; i < 3; i++) {
            // Appends the index when the card's bottom part is visible and an empty string
            // otherwise.
            open += card(i).findViewById(R.id.bottom_one_item).getVisibility() == View.VISIBLE ? i : "";
        }
        return open;
    }

    @Test
    public void keepsOnlyOneCardOpen() {
        Context context = RuntimeEnvironment.getApplication();
        List<OneClickExpandEndity> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            list.add(new OneClickExpandEndity());
            // All three rows use def_title_type, so each card has a top_view to tap and a
            // bottom_one_item to show.
            list.get(i).recycleViewItemType = OnClickAdapter.def_title_type;
        }
        view = new RecyclerView(context);
        view.setLayoutManager(new LinearLayoutManager(context));
        view.setAdapter(new OnClickAdapter(context, list));
        // An exact 480 by 2000 measure leaves room for all three cards to be bound.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
        assertEquals("", openCards());
        card(0).findViewById(R.id.top_view).performClick();
        assertEquals("0", openCards());
        // Opening card 2 while card 0 is open closes card 0.
        card(2).findViewById(R.id.top_view).performClick();
        assertEquals("2", openCards());
        // A second tap on the open card closes it, leaving none open.
        card(2).findViewById(R.id.top_view).performClick();
        assertEquals("", openCards());
    }
}
