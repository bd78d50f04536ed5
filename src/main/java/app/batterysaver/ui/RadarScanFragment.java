/*
 * Shows a radar scanning animation for three seconds, then offers a button that leads back to the
 * main screen. onCreateView starts the icon's frame animation and hides the button.
 * onActivityCreated runs after the views exist and starts a timer whose finish hides the radar,
 * reveals the button and swaps the icon for a still image. The button's action runs only through
 * the onAdClosed callback given to BaseAdHelper.
 */
package app.batterysaver.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.evsavo.foPAjim.acmecleaner.MainActivity;
import com.evsavo.foPAjim.acmecleaner.R;
import com.evsavo.foPAjim.acmecleaner.view.RadarScanView;
import app.ads.helper.BaseAdHelper;

public class RadarScanFragment extends BaseFragment {

    public RadarScanView radarView;
    public ImageView scanIcon;
    public Button cleanButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_radarscan, container, false);

        radarView = (RadarScanView) view.findViewById(R.id.radar);
        scanIcon = (ImageView) view.findViewById(R.id.scanIcon);

        scanIcon.setBackgroundResource(R.drawable.scan_icon_anim);

        // The cast needs scan_icon_anim to inflate as an AnimationDrawable, otherwise it throws
        // ClassCastException. start then begins cycling its frames.
        AnimationDrawable scanIconAnimation = (AnimationDrawable) scanIcon.getBackground();
        scanIconAnimation.start();

        cleanButton = (Button) view.findViewById(R.id.cleanButton);
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BaseAdHelper.getInstance().showAd(new BaseAdHelper.BaseAdListener() {

                    @Override
                    public void onAdClosed() {
                        goToMain();
                    }
                });

            }
        });

        // Hidden until the timer finishes, so the clean action is offered only after the scan
        // animation.
        cleanButton.setVisibility(View.GONE);

        return view;

    }

    @Override
    public void onResume() {

        super.onResume();

        showPlan(getString(R.string.plan_process_finish), MainActivity.CleanType.TYPE_CLEAN_UP);

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Runs for 3000 ms with 1000 ms ticks; onTick does nothing, so only onFinish changes the
        // screen.
        new CountDownTimer(3000, 1000) {

            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {

                radarView.setVisibility(View.GONE);
                cleanButton.setVisibility(View.VISIBLE);
                // Replacing the background discards the running AnimationDrawable, which ends the
                // frame animation.
                scanIcon.setBackgroundResource(R.drawable.ic_brightness_7_white_24dp);

            }
        }.start();

    }

}
