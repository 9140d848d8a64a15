/*
 * Shows a dialog with a GIF and a "cleaning N M" label that counts down on a worker thread, then
 * calls IFirstCleanOver.firstCleanOverBack and dismisses itself. show picks a random duration
 * between 2000 and 9000. A single-thread executor posts a label update to the handler every 600
 * ms, and ends by posting the callback and dismiss back through the handler. The label views come
 * from onCreate, which super.show runs before the countdown starts.
 */
package purify.phonecollage.moblepurify;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import purify.phonecollage.moblepurify.applications.MyApplication;
import purify.phonecollage.moblepurify.interfaces.IFirstCleanOver;
import purify.phonecollage.moblepurify.utils.AppUtils;

public class CleanAnimalDialog extends Dialog {

    private int maxCleantime = 9000;
    private Handler handler = new Handler();
    private Context mContext;
    private int textShowSize;
    private int maxText;
    /**
     * Returns a value from min to max inclusive. For example, with min 2000 and max 9000, nextInt
     * gives 0..8999, the modulo by 7001 gives 0..7000, and adding min gives 2000..9000. max must
     * be above zero.
     */
    private int randomNumber(int min, int max) {
        Random random = new Random();
        int i = random.nextInt(max);
        i=i%(max-min+1)+min;
        return i;
    }

    private final IFirstCleanOver mIFirstCleanOver;

    public CleanAnimalDialog(Context cox, IFirstCleanOver iFirstCleanOver) {
        super(cox, R.style.dialog_styel);
        mContext = cox;
        mIFirstCleanOver = iFirstCleanOver;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.transparencyBar(this, false);
        setContentView(R.layout.dialog_cleananimal);
        ImageView mImageView = findViewById(R.id.imageone);
        mDcTextViewRunNumber = findViewById(R.id.bottomtext);
        Glide.with(MyApplication.getInstance()).asGif().load(R.drawable.first_mast_clean).into(mImageView);
    }

    int time;
    private TextView mDcTextViewRunNumber;

    @Override
    public void show() {
        super.show();
        maxText = 0;
        time = randomNumber(2000, maxCleantime);
        // The figure starts at half the duration. For example, time 4500 starts the label at 2250.
        textShowSize = Math.abs(time / 2);

        if (mDcTextViewRunNumber != null) {
            ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
            singleThreadExecutor.execute(() -> {
                // On any failure the countdown loop is resumed
                while (true) {
                    try {
                        do {
                            handler.post(() -> {
                                // Subtracts a random 1..textShowSize each tick and clamps to 1
                                // when it hits 0, so the label never shows 0 and stays at 1 once
                                // reached.
                                if (!(textShowSize > 0)) {
                                    mDcTextViewRunNumber.setText("正在清理:" + "1" + " M");
                                } else {
                                    textShowSize -= randomNumber(1, textShowSize);
                                    if (textShowSize == 0) {
                                        textShowSize = 1;
                                    }
                                    mDcTextViewRunNumber.setText("正在清理:" + textShowSize + " M");
                                }
                            });
                            try {
                                Thread.sleep(600);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }

                        }   while (++maxText * 1000 < time);
                        handler.post(() -> {
                            if (mIFirstCleanOver != null) {
                                mIFirstCleanOver.firstCleanOverBack();
                            }
                            dismiss();
                        });
                        return;
                    } catch (Exception e) {
                    }
                }
            });
            // The thread ends once the countdown has run.
            singleThreadExecutor.shutdown();
        }
    }
}
