// Stand-in for cn.bingoogolapple.bgabanner.BGABanner (the served bga-banner 2.1.7 lacks
// setData(BGALocalImageSize, ScaleType, int...) and needs its own R): a RelativeLayout, inflated
// from XML, holding a v4 ViewPager with one ImageView page per model and a tip line under it.
// The Adapter fills a page when the pager shows it (or at once if it is already shown), the
// Delegate hears page clicks, auto-play moves one page every 3 s while the banner is attached,
// wrapping to the first. For guide pages the enter view shows only on the last page and the skip
// view on all others; a click on either calls the GuideDelegate.
package cn.bingoogolapple.bgabanner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BGABanner extends RelativeLayout {
    private static final int AUTO_PLAY_INTERVAL = 3000;

    private final ViewPager mViewPager;
    private final TextView mTipTv;
    private final List<ImageView> mViews = new ArrayList<>();
    private List<? extends Object> mModels = new ArrayList<>();
    private List<String> mTips;
    private Adapter mAdapter;
    private boolean mLocalImages;
    private Delegate mDelegate;
    private GuideDelegate mGuideDelegate;
    private View mEnterView;
    private View mSkipView;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private boolean mAutoPlayAble;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (mViews.size() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mViews.size());
                postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    private final View.OnClickListener mGuideClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mGuideDelegate != null) {
                mGuideDelegate.onClickEnterOrSkip();
            }
        }
    };

    /**
     * Unlike the library's banner, which reads its own XML attributes and draws indicator points,
     * this stub ignores every custom attribute in attrs and shows only the tip line.
     */
    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                showPage(position);
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTipTv = new TextView(context);
        mTipTv.setTextColor(0xFFFFFFFF);
        mTipTv.setBackgroundColor(0x44000000);
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        mTipTv.setPadding(padding * 2, padding, padding * 2, padding);
        mTipTv.setVisibility(GONE);
        LayoutParams tipParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tipParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mTipTv, tipParams);
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        mAutoPlayAble = autoPlayAble;
        startAutoPlay();
    }

    /** One ImageView page per model (the image URLs that the Adapter loads), with their tips. */
    public void setData(List<? extends Object> models, List<String> tips) {
        List<ImageView> views = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            views.add(view);
        }
        mLocalImages = false;
        setPages(views, models, tips);
    }

    /**
     * Guide pages: each drawable decoded within the given size bounds and shown with scaleType;
     * the Adapter does not fill them.
     */
    public void setData(BGALocalImageSize localImageSize, ImageView.ScaleType scaleType, int... drawableResIds) {
        List<ImageView> views = new ArrayList<>();
        List<Integer> models = new ArrayList<>();
        for (int resId : drawableResIds) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(scaleType);
            Bitmap bitmap = decode(resId, localImageSize);
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            } else {
                view.setImageResource(resId);
            }
            views.add(view);
            models.add(resId);
        }
        mLocalImages = true;
        setPages(views, models, null);
    }

    private Bitmap decode(int resId, BGALocalImageSize size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), resId, options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            return null;
        }
        // Halve while the image is above the maximum and the half stays at or above the minimum.
        int sample = 1;
        while ((width / sample > size.maxWidth || height / sample > size.maxHeight)
                && width / (sample * 2) >= size.minWidth && height / (sample * 2) >= size.minHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeResource(getResources(), resId, options);
    }

    private void setPages(List<ImageView> views, List<? extends Object> models, List<String> tips) {
        mViews.clear();
        mViews.addAll(views);
        mModels = models;
        mTips = tips;
        for (int i = 0; i < views.size(); i++) {
            final int position = i;
            views.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDelegate != null) {
                        mDelegate.onBannerItemClick(BGABanner.this, v, mModels.get(position), position);
                    }
                }
            });
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView view = mViews.get(position);
                fill(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showPage(0);
        startAutoPlay();
    }

    @SuppressWarnings("unchecked")
    private void fill(int position) {
        if (mAdapter != null && !mLocalImages) {
            mAdapter.fillBannerItem(this, mViews.get(position), mModels.get(position), position);
        }
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        // Pages the pager already shows are filled now; the others when it shows them.
        for (int i = 0; i < mViews.size(); i++) {
            if (mViews.get(i).getParent() != null) {
                fill(i);
            }
        }
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        mOnPageChangeListener = onPageChangeListener;
    }

    /** Looks the enter and skip views (0 for none) up in the banner's window or activity. */
    public void setEnterSkipViewIdAndDelegate(int enterViewId, int skipViewId, GuideDelegate guideDelegate) {
        mGuideDelegate = guideDelegate;
        mEnterView = findOutside(enterViewId);
        mSkipView = findOutside(skipViewId);
        if (mEnterView != null) {
            mEnterView.setOnClickListener(mGuideClickListener);
        }
        if (mSkipView != null) {
            mSkipView.setOnClickListener(mGuideClickListener);
        }
        updateGuideViews(mViewPager.getCurrentItem());
    }

    private View findOutside(int id) {
        if (id == 0) {
            return null;
        }
        View view = getRootView().findViewById(id);
        if (view == null && getContext() instanceof Activity) {
            view = ((Activity) getContext()).findViewById(id);
        }
        return view;
    }

    private void updateGuideViews(int position) {
        boolean last = position == mViews.size() - 1;
        if (mEnterView != null) {
            mEnterView.setVisibility(last ? VISIBLE : GONE);
        }
        if (mSkipView != null) {
            mSkipView.setVisibility(last ? GONE : VISIBLE);
        }
    }

    private void startAutoPlay() {
        removeCallbacks(mAutoPlayTask);
        if (mAutoPlayAble && mViews.size() > 1 && isAttachedToWindow()) {
            postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAutoPlayTask);
        super.onDetachedFromWindow();
    }

    /** The tip and the guide views of the page now shown. */
    private void showPage(int position) {
        String tip = mTips != null && position < mTips.size() ? mTips.get(position) : null;
        mTipTv.setText(tip);
        mTipTv.setVisibility(tip == null || tip.isEmpty() ? GONE : VISIBLE);
        updateGuideViews(position);
    }

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    public interface GuideDelegate {
        void onClickEnterOrSkip();
    }
}
