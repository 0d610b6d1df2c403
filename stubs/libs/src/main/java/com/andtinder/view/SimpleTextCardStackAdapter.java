/*
 * Stand-in for andtinder's SimpleTextCardStackAdapter (com.andtinder, not served by the registry), written for this app:
 * each card shows its image with its text (up to three lines) under it.
 */
package com.andtinder.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.andtinder.model.CardModel;

public class SimpleTextCardStackAdapter extends CardStackAdapter {

    public SimpleTextCardStackAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getCardView(int position, CardModel model, View convertView, ViewGroup parent) {
        return buildCard(model, false, 3);
    }
}
