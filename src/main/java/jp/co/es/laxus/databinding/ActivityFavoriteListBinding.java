/*
 * Gives typed access to the activity_favorite_list layout: four included sections named start,
 * swipe, match and end, a blank RelativeLayout, and the root FrameLayout. inflate creates the tree
 * and then calls bind. bind either returns a binding with every field non-null or throws an
 * exception that names the first absent id. Each included section is held through its own binding
 * object, created from the included view's root.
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

public final class ActivityFavoriteListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final IncludeFavoriteEndBinding incEnd;

    @NonNull
    public final IncludeFavoriteMatchBinding incMatch;

    @NonNull
    public final IncludeFavoriteStartBinding incStart;

    @NonNull
    public final IncludeFavoriteSwipeBinding incSwipe;

    @NonNull
    public final RelativeLayout layoutBlank;

    @NonNull
    public final FrameLayout topContainer;

    /**
     * The constructor is private, so instances come only from bind, which has already checked
     * every argument.
     */
    private ActivityFavoriteListBinding(@NonNull FrameLayout rootView,
            @NonNull IncludeFavoriteEndBinding incEnd, @NonNull IncludeFavoriteMatchBinding incMatch,
            @NonNull IncludeFavoriteStartBinding incStart,
            @NonNull IncludeFavoriteSwipeBinding incSwipe, @NonNull RelativeLayout layoutBlank,
            @NonNull FrameLayout topContainer) {
        this.rootView = rootView;
        this.incEnd = incEnd;
        this.incMatch = incMatch;
        this.incStart = incStart;
        this.incSwipe = incSwipe;
        this.layoutBlank = layoutBlank;
        this.topContainer = topContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFavoriteListBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the inflated root gets no layout params from a container and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFavoriteListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The final argument stays false because attaching during inflation would make inflate
        // return parent rather than the new root. Attachment is done by addView instead, which
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_favorite_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFavoriteListBinding bind(@NonNull View rootView) {
        int id;
        // The includes are checked first, in the order end, match, start, swipe, and the blank
        // layout last. id is updated before each lookup, so a break carries the failing id out.
        // For example, if inc_match is absent, only inc_end has been bound when the
        // NullPointerException reporting inc_match's resource name is thrown.
        missingId: {
            id = R.id.inc_end;
            View incEnd = ViewBindings.findChildViewById(rootView, id);
            if (incEnd == null) {
                break missingId;
            }
            IncludeFavoriteEndBinding binding_incEnd = IncludeFavoriteEndBinding.bind(incEnd);

            id = R.id.inc_match;
            View incMatch = ViewBindings.findChildViewById(rootView, id);
            if (incMatch == null) {
                break missingId;
            }
            IncludeFavoriteMatchBinding binding_incMatch = IncludeFavoriteMatchBinding.bind(incMatch);

            id = R.id.inc_start;
            View incStart = ViewBindings.findChildViewById(rootView, id);
            if (incStart == null) {
                break missingId;
            }
            IncludeFavoriteStartBinding binding_incStart = IncludeFavoriteStartBinding.bind(incStart);

            id = R.id.inc_swipe;
            View incSwipe = ViewBindings.findChildViewById(rootView, id);
            if (incSwipe == null) {
                break missingId;
            }
            IncludeFavoriteSwipeBinding binding_incSwipe = IncludeFavoriteSwipeBinding.bind(incSwipe);

            id = R.id.layout_blank;
            RelativeLayout layoutBlank = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutBlank == null) {
                break missingId;
            }

            // topContainer needs no lookup: it is the root cast to FrameLayout, so it and rootView
            // are the same view.
            FrameLayout topContainer = (FrameLayout) rootView;

            return new ActivityFavoriteListBinding((FrameLayout) rootView, binding_incEnd,
                    binding_incMatch, binding_incStart, binding_incSwipe, layoutBlank, topContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
