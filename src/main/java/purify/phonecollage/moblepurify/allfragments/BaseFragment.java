/*
 * Template base for the tab fragments. onCreateView inflates the layout id returned by
 * setContentView() and calls initView, bind and setListeners in that order before it returns the
 * view, so setListeners can rely on views found in initView. With MainActivity's hide and show
 * switching, onHiddenChanged is what triggers lazyLoad on each tab change.
 */
package purify.phonecollage.moblepurify.allfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Inflates setContentView(), then runs initView, bind and setListeners. lazyLoad runs each time
 * the fragment becomes the one shown, unBind when its view goes.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(setContentView(), container, false);
        initView(view);
        bind();
        setListeners();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden fragments also resume along with the activity; this check keeps lazyLoad to the
        // tab that is visible.
        if (!isHidden()) {
            lazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unBind();
    }

    public abstract int setContentView();

    public abstract void initView(View view);

    public abstract void bind();

    public abstract void setListeners();

    public abstract void lazyLoad();

    public abstract void unBind();
}
