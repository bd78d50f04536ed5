package app.ads.helper;

/**
 * Stand-in for the ad service, which is not rebuilt here: it shows no ad and reports the ad
 * closed at once, so every screen behind an ad opens directly.
 */
public class BaseAdHelper {
    public static final BaseAdHelper INSTANCE = new BaseAdHelper();

    public interface BaseAdListener {
        void onAdClosed();
    }

    public static BaseAdHelper getInstance() {
        return INSTANCE;
    }

    public void showAd(BaseAdListener listener) {
        listener.onAdClosed();
    }
}
