/*
 * Holds typed references to the views of the activity_coord_special_tinder layout, whose root
 * FrameLayout contains a blank RelativeLayout and four included sections, each wrapped in its own
 * binding. Callers either go through inflate, which builds the tree and passes it to bind, or call
 * bind on an existing view. bind looks up every required child and binds the includes, then either
 * returns a fully populated instance or throws. The instance keeps no state besides the final
 * references that the private constructor sets once.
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

public final class ActivityCoordSpecialTinderBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RelativeLayout layoutBlank;

    @NonNull
    public final IncludeCoordSpecialTinderEndBinding layoutCoordTinderEnd;

    @NonNull
    public final IncludeCoordSpecialTinderFrontPageBinding layoutCoordTinderFrontPage;

    @NonNull
    public final IncludeCoordTinderStartBinding layoutCoordTinderStart;

    @NonNull
    public final IncludeCoordTinderSwipeBinding layoutCoordTinderSwipe;

    /**
     * This is the same object as rootView, because bind casts the root to FrameLayout and stores
     * it under both names.
     */
    @NonNull
    public final FrameLayout topContainer;

    private ActivityCoordSpecialTinderBinding(@NonNull FrameLayout rootView,
            @NonNull RelativeLayout layoutBlank,
            @NonNull IncludeCoordSpecialTinderEndBinding layoutCoordTinderEnd,
            @NonNull IncludeCoordSpecialTinderFrontPageBinding layoutCoordTinderFrontPage,
            @NonNull IncludeCoordTinderStartBinding layoutCoordTinderStart,
            @NonNull IncludeCoordTinderSwipeBinding layoutCoordTinderSwipe,
            @NonNull FrameLayout topContainer) {
        this.rootView = rootView;
        this.layoutBlank = layoutBlank;
        this.layoutCoordTinderEnd = layoutCoordTinderEnd;
        this.layoutCoordTinderFrontPage = layoutCoordTinderFrontPage;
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
    public static ActivityCoordSpecialTinderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the new tree is detached and its root gets no layout
        // params from any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCoordSpecialTinderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false even when attaching, because inflate would otherwise
        // return the parent instead of the new root; the parent is still given so the root's
        // layout params are built for it. When attachToParent is true the parent must not be null,
        // or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.activity_coord_special_tinder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCoordSpecialTinderBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the id being checked, so breaking out of this block leaves the missing
        // id in place for the error below. For example, if layout_coord_tinder_start is absent,
        // the end and front-page includes are already bound, the swipe lookup never runs, and the
        // exception names layout_coord_tinder_start.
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
            // Each include is bound right after its view is found, so an exception from that bind
            // stops the method before the later ids are checked.
            IncludeCoordSpecialTinderEndBinding binding_layoutCoordTinderEnd = IncludeCoordSpecialTinderEndBinding.bind(layoutCoordTinderEnd);

            id = R.id.layout_coord_tinder_front_page;
            View layoutCoordTinderFrontPage = ViewBindings.findChildViewById(rootView, id);
            if (layoutCoordTinderFrontPage == null) {
                break missingId;
            }
            IncludeCoordSpecialTinderFrontPageBinding binding_layoutCoordTinderFrontPage = IncludeCoordSpecialTinderFrontPageBinding.bind(layoutCoordTinderFrontPage);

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

            // The cast throws ClassCastException if the given view is not a FrameLayout.
            FrameLayout topContainer = (FrameLayout) rootView;

            return new ActivityCoordSpecialTinderBinding((FrameLayout) rootView, layoutBlank,
                    binding_layoutCoordTinderEnd, binding_layoutCoordTinderFrontPage,
                    binding_layoutCoordTinderStart, binding_layoutCoordTinderSwipe, topContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
