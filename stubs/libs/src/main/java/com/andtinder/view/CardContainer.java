/*
 * Stand-in for andtinder's CardContainer (com.andtinder, not served by the registry), written for this app:
 * a stack of cards from a CardStackAdapter, the card added last on top. Dragging moves the top card; a fling,
 * a drag past a third of the width, or doFlickToRight/doFlickToLeft sends it away, and the dismiss listener
 * hears onLike (right) or onDislike (left). A tap tells the click listener. The app sets listeners on the
 * card added last only and counts every swipe through them, so a card without listeners reports to those.
 */
package com.andtinder.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.andtinder.model.CardModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps at most three adapter views on screen, the last one on top, and counts dismissals in
 * mDismissed so that topModel, resetCards and dismissTop index the adapter from its end; a data
 * change rebuilds the stack from that count. This stub is a plain ViewGroup fed only by a
 * CardStackAdapter, whereas andtinder's CardContainer is an AdapterView over a ListAdapter.
 */
public class CardContainer extends ViewGroup {

    private static final int VISIBLE_CARDS = 3;

    private final GestureDetector mGestureDetector;
    private final float mMinFlingVelocity;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetCards();
        }

        @Override
        public void onInvalidated() {
            resetCards();
        }
    };
    /** The card views shown, bottom first; a card flying away is no longer in it. */
    private final List<View> mCards = new ArrayList<>();
    private CardStackAdapter mAdapter;
    private int mDismissed;
    private float mDownX;
    private float mDownY;
    private float mVectorX;

    public CardContainer(Context context) {
        this(context, null);
    }

    public CardContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMinFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity() * 10f;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY) && Math.abs(velocityX) > mMinFlingVelocity) {
                    dismissTop(velocityX > 0);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                settleTop();
                CardModel.OnClickListener listener = topModel().getOnClickListener();
                if (listener == null) {
                    listener = lastAdded().getOnClickListener();
                }
                if (listener != null) {
                    listener.OnClickListener();
                }
                return true;
            }
        });
    }

    public void setAdapter(CardStackAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mDismissed = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        resetCards();
    }

    /** How far the top card is dragged sideways, in pixels: negative to the left, 0 when not dragged. */
    public float getVectorX() {
        return mVectorX;
    }

    public void doFlickToRight() {
        dismissTop(true);
    }

    public void doFlickToLeft() {
        dismissTop(false);
    }

    private CardModel topModel() {
        return mAdapter.getItem(mAdapter.getCount() - 1 - mDismissed);
    }

    private CardModel lastAdded() {
        return mAdapter.getItem(mAdapter.getCount() - 1);
    }

    private void resetCards() {
        removeAllViews();
        mCards.clear();
        mVectorX = 0;
        if (mAdapter == null) {
            return;
        }
        int top = mAdapter.getCount() - 1 - mDismissed;
        for (int position = Math.max(0, top - VISIBLE_CARDS + 1); position <= top; position++) {
            View card = mAdapter.getView(position, null, this);
            addView(card);
            mCards.add(card);
        }
    }

    private void dismissTop(boolean right) {
        if (mCards.isEmpty()) {
            return;
        }
        View card = mCards.remove(mCards.size() - 1);
        CardModel model = topModel();
        CardModel.OnCardDismissedListener listener = model.getOnCardDismissedListener();
        if (listener == null) {
            listener = lastAdded().getOnCardDismissedListener();
        }
        mDismissed++;
        mVectorX = 0;
        int next = mAdapter.getCount() - 1 - mDismissed - mCards.size();
        if (next >= 0) {
            View below = mAdapter.getView(next, null, this);
            addView(below, 0);
            mCards.add(0, below);
        }
        float distance = (getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels) * 1.5f;
        card.animate().translationX(right ? distance : -distance).rotation(right ? 20f : -20f)
                .setDuration(250).withEndAction(() -> removeView(card));
        if (listener != null) {
            if (right) {
                listener.onLike();
            } else {
                listener.onDislike();
            }
        }
    }

    /** Moves the dragged top card back into place. */
    private void settleTop() {
        mVectorX = 0;
        if (!mCards.isEmpty()) {
            mCards.get(mCards.size() - 1).animate().translationX(0f).translationY(0f).rotation(0f).setDuration(200);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCards.isEmpty()) {
            return false;
        }
        View top = mCards.get(mCards.size() - 1);
        if (mGestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                mVectorX = event.getX() - mDownX;
                top.setTranslationX(mVectorX);
                top.setTranslationY(event.getY() - mDownY);
                top.setRotation(getWidth() > 0 ? mVectorX / getWidth() * 15f : 0f);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(mVectorX) > getWidth() / 3f) {
                    dismissTop(mVectorX > 0);
                } else {
                    settleTop();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(
                Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(
                Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(getPaddingLeft(), getPaddingTop(),
                    r - l - getPaddingRight(), b - t - getPaddingBottom());
        }
    }
}
