package alridex.base.common.utils;

/**
 * Ad hooks: OnAdListener is told when an ad may be shown, with the path of the new screenshot
 * that asks for it.
 */
public interface AdLoader {
    interface OnAdListener {
        void onShowAd(String placement);
    }
}
