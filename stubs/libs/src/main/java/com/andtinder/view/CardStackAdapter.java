/*
 * Stand-in for andtinder's CardStackAdapter (com.andtinder, not served by the registry), written for this app:
 * the cards of a CardContainer in the order added; the card added last is the first on top. It also builds the
 * card views of the Simple*CardStackAdapter kinds in code (an image with texts under it) and loads their images.
 */
package com.andtinder.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andtinder.model.CardModel;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the cards in a list and builds each card view in code, fetching its image from the model's
 * address over HTTP on two daemon threads; andtinder's adapter instead shows an image held by the
 * model itself.
 */
public abstract class CardStackAdapter extends BaseAdapter {

    private static final ExecutorService IMAGE_LOADER = Executors.newFixedThreadPool(2, r -> {
        Thread thread = new Thread(r, "card-image-loader");
        thread.setDaemon(true);
        return thread;
    });

    private final Context mContext;
    private final List<CardModel> mData = new ArrayList<>();

    public CardStackAdapter(Context context) {
        mContext = context;
    }

    public void add(CardModel item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public CardModel getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCardView(position, getItem(position), convertView, parent);
    }

    protected abstract View getCardView(int position, CardModel model, View convertView, ViewGroup parent);

    /** A white rounded card: the model's image filling the top, then its title and description when not empty. */
    View buildCard(CardModel model, boolean boldTitle, int titleMaxLines) {
        float density = mContext.getResources().getDisplayMetrics().density;
        LinearLayout card = new LinearLayout(mContext);
        card.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        card.setBackground(background);
        card.setClipToOutline(true);
        card.setElevation(4 * density);

        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        card.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        loadImage(image, model.getImageUrl());

        addText(card, model.getTitle(), boldTitle, titleMaxLines, 16, density);
        addText(card, model.getDescription(), false, 2, 14, density);
        return card;
    }

    private void addText(LinearLayout card, String text, boolean bold, int maxLines, int sizeSp, float density) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView view = new TextView(mContext);
        view.setText(text);
        view.setTextColor(Color.DKGRAY);
        view.setTextSize(sizeSp);
        view.setMaxLines(maxLines);
        view.setEllipsize(TextUtils.TruncateAt.END);
        if (bold) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
        int padding = (int) (8 * density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        card.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Loads the image off the main thread and shows it if the view still waits for that address. */
    private static void loadImage(ImageView view, String url) {
        view.setTag(url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        IMAGE_LOADER.execute(() -> {
            Bitmap bitmap;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10_000);
                connection.setReadTimeout(10_000);
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                return;
            }
            if (bitmap != null) {
                main.post(() -> {
                    if (url.equals(view.getTag())) {
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }
}
