/*
 * Wraps the activity_coord_tinder layout in typed fields: a blank RelativeLayout plus three
 * included sections for start, swipe and end, all inside a root FrameLayout. inflate builds the
 * view tree and defers to bind, which resolves the children in a fixed order. bind constructs the
 * binding only when all of them are present. Unlike ActivityCoordSpecialTinderBinding, it has no
 * front-page include.
 */
package jp.co.es.laxus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.es.laxus.R;

public final class ActivityCoordTinderBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RelativeLayout layoutBlank;

    @NonNull
    public final IncludeCoordTinderEndBinding layoutCoordTinderEnd;

    @NonNull
    public final IncludeCoordTinderStartBinding layoutCoordTinderStart;

    @NonNull
    public final IncludeCoordTinderSwipeBinding layoutCoordTinderSwipe;

    @NonNull
    public final FrameLayout topContainer;

    private ActivityCoordTinderBinding(@NonNull FrameLayout rootView,
            @NonNull RelativeLayout layoutBlank,
            @NonNull IncludeCoordTinderEndBinding layoutCoordTinderEnd,
            @NonNull IncludeCoordTinderStartBinding layoutCoordTinderStart,
            @NonNull IncludeCoordTinderSwipeBinding layoutCoordTinderSwipe,
            @NonNull FrameLayout topContainer) {
        this.rootView = rootView;
        this.layoutBlank = layoutBlank;
        this.layoutCoordTinderEnd = layoutCoordTinderEnd;
        this.layoutCoordTinderStart = layoutCoordTinderStart;
        this.layoutCoordTinderSwipe = layoutCoordTinderSwipe;
        this.topContainer = topContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCoordTinderBinding inflate(@NonNull LayoutInflater inflater) {
        // This form leaves the tree unattached and gives it no parent to size its layout params
        // against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCoordTinderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false and adding the view by hand keeps the returned value
        // the new root; a null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.activity_coord_tinder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCoordTinderBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order blank, end, start, swipe, and the first null breaks out with id
        // still set to that lookup's id. For example, a layout lacking layout_coord_tinder_swipe
        // passes three checks, then throws a NullPointerException whose message ends with that
        // resource's full name from getResourceName.
        missingId: {
            id = R.id.layout_blank;
            RelativeLayout layoutBlank = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutBlank == null) {
                break missingId;
            }

            id = R.id.layout_coord_tinder_end;
            View layoutCoordTinderEnd = ViewBindings.findChildViewById(rootView, id);
            if (layoutCoordTinderEnd == null) {
                break missingId;
            }
            IncludeCoordTinderEndBinding binding_layoutCoordTinderEnd = IncludeCoordTinderEndBinding.bind(layoutCoordTinderEnd);

            id = R.id.layout_coord_tinder_start;
            View layoutCoordTinderStart = ViewBindings.findChildViewById(rootView, id);
            if (layoutCoordTinderStart == null) {
                break missingId;
            }
            IncludeCoordTinderStartBinding binding_layoutCoordTinderStart = IncludeCoordTinderStartBinding.bind(layoutCoordTinderStart);

            id = R.id.layout_coord_tinder_swipe;
            View layoutCoordTinderSwipe = ViewBindings.findChildViewById(rootView, id);
            if (layoutCoordTinderSwipe == null) {
                break missingId;
            }
            IncludeCoordTinderSwipeBinding binding_layoutCoordTinderSwipe = IncludeCoordTinderSwipeBinding.bind(layoutCoordTinderSwipe);

            // The root itself doubles as topContainer, so both fields refer to one view.
            FrameLayout topContainer = (FrameLayout) rootView;

            return new ActivityCoordTinderBinding((FrameLayout) rootView, layoutBlank,
                    binding_layoutCoordTinderEnd, binding_layoutCoordTinderStart,
                    binding_layoutCoordTinderSwipe, topContainer);
        }
        // This point is reached only through a break above, because successful binding returns
        // from inside the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
