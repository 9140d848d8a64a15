/*
 * Lists other apps in a five-column grid and plays explosion animations over them. initView wires
 * everything together, and CleanAppBackData loads the app list with this fragment as its callback.
 * callBackListData appends the results on the UI thread and, one second later, starts every
 * animator held by SaveAnimalData. The begin button starts the same animators whenever it is
 * tapped.
 */
package purify.phonecollage.moblepurify.allfragments;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.appcleandata.AppEntity;
import purify.phonecollage.moblepurify.appcleandata.CleanAppBackData;
import purify.phonecollage.moblepurify.appcleandata.IAppDataCallBack;
import purify.phonecollage.moblepurify.appcleandata.SaveAnimalData;
import purify.phonecollage.moblepurify.baseviews.ExplosionAnimator;
import purify.phonecollage.moblepurify.cleandata.RecycleViewAdapter;

public class SceondMessageFragment extends BaseFragment implements IAppDataCallBack {

    private RecyclerView mRecycleView;
    private List<AppEntity> bitmapListBack;
    private CleanAppBackData mCleanAppBackData;
    private RecycleViewAdapter mRecycleViewAdapter;
    private Handler handler;

    @Override
    public void initView(View view) {
        // The no-argument Handler binds to the looper of the thread that runs initView.
        handler = new Handler();
        view.findViewById(R.id.begin).setOnClickListener(v -> {
                    // The shared animator list is read at tap time, so only the animators stored
                    // by then are started.
                    List<ExplosionAnimator> list = SaveAnimalData.getSaveAnimalData().getList();
                    for (ExplosionAnimator explosionAnimator : list) {
                        explosionAnimator.start();
                    }
                }
        );
        mRecycleView = view.findViewById(R.id.recycleviews);
        mRecycleView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        mCleanAppBackData = new CleanAppBackData(this);
        bitmapListBack = new ArrayList<>();
        mRecycleViewAdapter = new RecycleViewAdapter(bitmapListBack);
        mRecycleView.setAdapter(mRecycleViewAdapter);
        // Loading starts last, after bitmapListBack and the adapter exist, because the callback
        // appends to that list.
        mCleanAppBackData.loadOtherAppList(getActivity());
    }

    @Override
    public void bind() {

    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public int setContentView() {
        return R.layout.fragment_message_second;
    }

    @Override
    public void setListeners() {

    }

    @Override
    public void unBind() {

    }


    @Override
    public void callBackListData(List<AppEntity> bitmapListBacks) {
        // requireActivity throws IllegalStateException if the fragment is no longer attached when
        // this callback arrives.
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // addAll appends, so a second callback adds entries to the ones already shown
                // rather than replacing them.
                bitmapListBack.addAll(bitmapListBacks);
                mRecycleViewAdapter.notifyDataSetChanged();
                // The animators are read from SaveAnimalData one second after the notify, not at
                // callback time.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<ExplosionAnimator> list = SaveAnimalData.getSaveAnimalData().getList();
                        for (ExplosionAnimator explosionAnimator : list) {
                            explosionAnimator.start();
                        }
                    }
                }, 1000);
            }
        });
    }
}
