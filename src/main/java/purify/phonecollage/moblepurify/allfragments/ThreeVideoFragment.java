/*
 * Shows the fragment_second_video layout and nothing else. Each BaseFragment hook is overridden
 * with an empty body, so no views are found and no data is loaded.
 */
package purify.phonecollage.moblepurify.allfragments;

import android.view.View;

import purify.phonecollage.moblepurify.R;

public class ThreeVideoFragment extends BaseFragment {
    @Override
    public void initView(View view) {

    }

    @Override
    public void bind() {

    }

    @Override
    public int setContentView() {
        return R.layout.fragment_second_video;
    }

    @Override
    public void setListeners() {

    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void unBind() {

    }
}
