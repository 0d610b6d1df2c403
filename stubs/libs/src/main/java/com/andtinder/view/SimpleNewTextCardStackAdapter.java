/*
 * Stand-in for andtinder's SimpleNewTextCardStackAdapter (com.andtinder, not served by the registry), written for this app:
 * each card shows its image with the title in bold and the description under it.
 */
package com.andtinder.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.andtinder.model.CardModel;

public class SimpleNewTextCardStackAdapter extends CardStackAdapter {

    public SimpleNewTextCardStackAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getCardView(int position, CardModel model, View convertView, ViewGroup parent) {
        return buildCard(model, true, 2);
    }
}
