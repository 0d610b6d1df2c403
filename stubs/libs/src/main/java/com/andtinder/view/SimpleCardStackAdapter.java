/*
 * Stand-in for andtinder's SimpleCardStackAdapter (com.andtinder, not served by the registry), written for this app:
 * each card shows its image with the title and description under it.
 */
package com.andtinder.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.andtinder.model.CardModel;

public class SimpleCardStackAdapter extends CardStackAdapter {

    public SimpleCardStackAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getCardView(int position, CardModel model, View convertView, ViewGroup parent) {
        return buildCard(model, false, 2);
    }
}
