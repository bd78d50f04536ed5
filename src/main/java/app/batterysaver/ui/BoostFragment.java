/*
 * Shows the boost result screen. onCreateView inflates the layout, starts the icon's frame
 * animation and a two-second translate, and passes this fragment to the translate's listener.
 * onActivityCreated runs after that and hides the done icon, button and status text until they are
 * revealed. onCreate reads the task list from the "boost" arguments, so arguments must be
 * supplied. The button calls goToMain, and onResume sets the toolbar title and clean type through
 * showPlan.
 */
package app.batterysaver.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavo.foPAjim.acmecleaner.MainActivity;
import com.evsavo.foPAjim.acmecleaner.R;
import com.evsavo.foPAjim.acmecleaner.model.TaskInfo;
import com.evsavo.foPAjim.acmecleaner.view.DonutProgress;

import java.util.ArrayList;

public class BoostFragment extends BaseFragment {
    public DonutProgress progressView;
    public ImageView doneIcon;
    public ImageView animatedIcon;
    public TextView statusText;
    public Button boostButton;
    public View rootView;
    /**
     * The empty list is replaced in onCreate, and becomes null if the arguments hold no list under
     * "boost".
     */
    public ArrayList<TaskInfo> tasks=new ArrayList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // GONE drops the done icon from layout, while INVISIBLE keeps space reserved for the
        // button and text.
        doneIcon.setVisibility(View.GONE);
        boostButton.setVisibility(View.INVISIBLE);
        statusText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCreate(Bundle saved){
        super.onCreate(saved);
        tasks=getArguments().getParcelableArrayList("boost");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_boost,container,false);
        animatedIcon = rootView.findViewById(R.id.icon);
        doneIcon = rootView.findViewById(R.id.icon_done);
        statusText = rootView.findViewById(R.id.ram_percent);
        boostButton = rootView.findViewById(R.id.btn_boost);
        progressView = rootView.findViewById(R.id.progress);
        // The cast on the next line requires this drawable to be an AnimationDrawable.
        animatedIcon.setBackgroundResource(R.drawable.ic_animation);
        ((AnimationDrawable)this.animatedIcon.getBackground()).start();
        // The icon moves 25 px right and 50 px up from where it is drawn; fillAfter keeps it at
        // the end position once the animation stops.
        TranslateAnimation animation = new TranslateAnimation(0.0F, 25.0F, 0.0F, -50.0F);
        animation.setDuration(2000L);
        animation.setFillAfter(true);
        animation.setAnimationListener(new AnimationEndListener2(this));
        animatedIcon.startAnimation(animation);
        boostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMain();
            }
        });
        return rootView;
    }

    @Override
    public void onResume(){
        super.onResume();
        showPlan(getString(R.string.toolbar_main), MainActivity.CleanType.TYPE_CLEAN_UP);
    }
}
