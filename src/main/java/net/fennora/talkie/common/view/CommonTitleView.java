/*
 * Title bar view that inflates its layout into itself and exposes setters for the title, the done
 * text and the cancel icon. Taps on the back and cancel areas pass through throttled listeners and
 * reach the registered OnTitleClickListener, if there is one. Both constructors run initView
 * before setListener, because the listeners are set on views found during inflation.
 */
package net.fennora.talkie.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.fennora.talkie.common.R;

public class CommonTitleView extends RelativeLayout {


    /**
     * This is the same context given to the superclass, and the title setters use it for resource
     * lookups.
     */
    private Context mContext;
    /**
     * While this is null, taps on back and cancel are accepted by the throttle but go nowhere.
     */
    private OnTitleClickListener mOnTitleClickListener;
    private LinearLayout mLl_back;
    private TextView mTv_done;
    private RelativeLayout mRl_cancle;
    private TextView mTv_title;
    private ImageView mIv_cancle;

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        mOnTitleClickListener = onTitleClickListener;
    }

    public CommonTitleView(Context context) {
        super(context);
        mContext = context;
        initView();
        setListener();
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        setListener();

    }

    private void initView() {
        // With this view as root, the layout is attached to it. The returned view is therefore
        // this layout, and the lookups below search its children.
        View view = View.inflate(getContext(), R.layout.common_title_view, this);
        mLl_back = (LinearLayout) view.findViewById(R.id.ll_back);
        // This is the cancel container; the cancel click listener is attached to it, not to the
        // icon inside.
        mRl_cancle = (RelativeLayout) view.findViewById(R.id.ll_cancle);
        mTv_title = (TextView) view.findViewById(R.id.tv_title);
        mIv_cancle = (ImageView) view.findViewById(R.id.iv_cancle);
        mTv_done = (TextView) view.findViewById(R.id.tv_done);
    }

    @Deprecated
    public void setBackgroundColorId(int colorId) {
    }

    @Deprecated
    public void setIvBackBackground(int resid) {
    }

    public void setIvCancleBackground(int resid) {
        mIv_cancle.setBackgroundResource(resid);
    }


    public void setTvDoneText(int resid) {
        mTv_done.setText(resid);
    }

    public void setTvDoneInvisible() {
        mTv_done.setVisibility(View.INVISIBLE);
    }

    public void setTvDoneVisible() {
        mTv_done.setVisibility(View.VISIBLE);
    }

    /**
     * Only the icon is toggled, using INVISIBLE so its space is kept. The container stays visible
     * and still takes clicks; compare setCancleVisible.
     */
    public void setCancelVisible() {
        mIv_cancle.setVisibility(View.VISIBLE);
    }

    public void setCancelInVisible() {
        mIv_cancle.setVisibility(View.INVISIBLE);
    }

    @Deprecated
    public void setTitleStyle(int tvSId, int tvColor, int tvDimen) {
        // Only the text is applied here.
        mTv_title.setText(mContext.getResources().getText(tvSId));
    }

    public void setTitleStyle(int tvSId) {
        mTv_title.setText(mContext.getResources().getText(tvSId));
    }

    public void setTitleText(String str) {
        mTv_title.setText(str);
    }

    public void setTitleText(int resId) {
        mTv_title.setText(mContext.getResources().getText(resId));
    }

    @Deprecated
    public void setBackVisible(boolean visible) {
    }

    /**
     * The whole cancel container is hidden with GONE, which removes both its space in the layout
     * and its click target.
     */
    public void setCancleVisible(boolean visible) {
        int visibility;
        if (visible) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        mRl_cancle.setVisibility(visibility);
    }

    private void setListener() {
        mLl_back.setOnClickListener(new TitleBackClickListener());
        mRl_cancle.setOnClickListener(new TitleCancelClickListener());
    }

    /**
     * Back and cancel listeners share ThrottledClickListener's static window. A cancel tap within
     * 400 ms of an accepted back tap is dropped.
     */
    private class TitleBackClickListener extends ThrottledClickListener {
        @Override
        public void onDebouncedClick(View v) {
            if (mOnTitleClickListener != null) {
                mOnTitleClickListener.onBackClick();
            }
        }
    }

    private class TitleCancelClickListener extends ThrottledClickListener {
        @Override
        public void onDebouncedClick(View v) {
            if (mOnTitleClickListener != null) {
                mOnTitleClickListener.onCancelClick();
            }
        }
    }


    public interface OnTitleClickListener {
        void onBackClick();

        void onCancelClick();
    }
}
