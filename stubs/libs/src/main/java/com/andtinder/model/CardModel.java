/*
 * Stand-in for andtinder's CardModel (com.andtinder, not served by the registry), written for this app:
 * one card of a CardContainer stack, with its texts, image address and listeners.
 */
package com.andtinder.model;

public class CardModel {

    /** Told when the card is swiped or flicked away: onLike to the right, onDislike to the left. */
    public interface OnCardDismissedListener {
        void onLike();

        void onDislike();
    }

    /** Told when the card is tapped. */
    public interface OnClickListener {
        void OnClickListener();
    }

    private final String mTitle;
    private final String mDescription;
    private final String mImageUrl;
    private OnCardDismissedListener mOnCardDismissedListener;
    private OnClickListener mOnClickListener;

    /** The id names the card for the app; the card shows only the title, description and image. */
    public CardModel(String id, String title, String description, String imageUrl) {
        mTitle = title;
        mDescription = description;
        mImageUrl = imageUrl;
    }

    /** The app passes a fifth flag to this form; nothing it shows depends on it, so it is not kept. */
    public CardModel(String id, String title, String description, String imageUrl, boolean flag) {
        this(id, title, description, imageUrl);
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public OnCardDismissedListener getOnCardDismissedListener() {
        return mOnCardDismissedListener;
    }

    public void setOnCardDismissedListener(OnCardDismissedListener listener) {
        mOnCardDismissedListener = listener;
    }

    public OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }
}
