/*
 * Base for fragments that report to their activity. onAttach casts the activity to Listener and
 * throws a ClassCastException if it does not implement it. onCreate gives each fragment its own
 * PreferenceStore. showPlan forwards a title and a clean type to the listener, and goToMain asks
 * the MainActivity to show home.
 */
package app.batterysaver.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.evsavo.foPAjim.acmecleaner.MainActivity;

import app.battery.ui.mode.saver.PreferenceStore;

public class BaseFragment extends Fragment {

    public Listener listener;
    public PreferenceStore presenter;
    public ProgressBar progressBar;

    public interface Listener {
        void onPlanChosen(MainActivity.CleanType plan);

        void onTitleSet(String title);
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            listener = (Listener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnBaseFragmentListener");
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new PreferenceStore();
    }

    public void goToMain() {
        ((MainActivity) getActivity()).showHome();
    }

    public void showPlan(String title, MainActivity.CleanType type) {
        // listener stays null until onAttach has run, and then the call does nothing; the title is
        // sent before the plan.
        if (listener != null) {
            listener.onTitleSet(title);
            listener.onPlanChosen(type);
        }
    }
}
