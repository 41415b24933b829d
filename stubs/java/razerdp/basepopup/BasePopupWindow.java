// Stand-in for razerdp.basepopup.BasePopupWindow (BasePopup 1.x API; only the androidx 3.x line
// is served): an abstract full-screen PopupWindow whose subclass supplies the content view during
// construction, written from the project's only subclass, view.pop.NoExamPopup.
package razerdp.basepopup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
    protected Context mContext;
    private final View mPopupView;
    private final View mAnimaView;
    private final Animation mShowAnimation;
    private final PopupWindow mPopupWindow;

    public BasePopupWindow(Context context) {
        mContext = context;
        mPopupView = onCreatePopupView();
        mAnimaView = initAnimaView();
        mShowAnimation = initShowAnimation();
        mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissWithOutAnima();
                }
            });
        }
    }

    /** The whole popup's view; createPopupById builds it. */
    public abstract View onCreatePopupView();

    /** The view that the show animation would run on. */
    public abstract View initAnimaView();

    /** The show animation, or null for none. */
    protected abstract Animation initShowAnimation();

    /** A tap on this view closes the popup; null for none. */
    public abstract View getClickToDismissView();

    public View createPopupById(int layoutId) {
        if (layoutId == 0) {
            return null;
        }
        return LayoutInflater.from(mContext).inflate(layoutId, null);
    }

    public View findViewById(int id) {
        if (mPopupView != null && id != 0) {
            return mPopupView.findViewById(id);
        }
        return null;
    }

    public View getPopupWindowView() {
        return mPopupView;
    }

    public void dismissWithOutAnima() {
        if (mAnimaView != null) {
            mAnimaView.clearAnimation();
        }
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
