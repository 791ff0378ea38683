/*
 * Horizontal tab bar built from a TabItemProvider. setProvider rebuilds one equal-width cell per
 * tab, stacking a state image, the tab's view and an optional badge, then selects the provider's
 * start index; it must run before setItemSelected, which reads the provider. Taps go through
 * onTabClick, which splits single clicks from double clicks; with no item listener the bar selects
 * the tapped cell itself.
 */
package com.zenbefen.android.lib_hogeview.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kotlin.Pair;
import tabitem.TabItemProvider;

/**
 * Bottom tab bar: one item per tab of a {@link TabItemProvider}, each with its state image, the
 * view shown while selected and an optional badge; selection, item click and double click.
 */
public class BottomTabView extends LinearLayout {

    /** A second click on the same item within this time is a double click. */
    private static final long DOUBLE_CLICK_MS = 300;

    private TabItemProvider<?> provider;
    private OnItemClickListener onItemClick;
    private OnDoubleClickListener onDoubleClick;
    private int currentSelect = -1;
    /**
     * Reset to -1 after a double click, so a third quick tap counts as a new single click rather
     * than another double.
     */
    private int lastClickPosition = -1;
    private long lastClickTime;

    public BottomTabView(Context context) {
        this(context, null);
    }

    public BottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A raised item may reach above the bar.
        setClipChildren(false);
    }

    public void setProvider(TabItemProvider<?> provider) {
        this.provider = provider;
        removeAllViews();
        Context context = getContext();
        for (int i = 0; i < provider.getItemCount(); i++) {
            FrameLayout item = new FrameLayout(context);
            ImageView stateView = new ImageView(context);
            stateView.setImageDrawable(provider.createStateDrawable(i, context));
            item.addView(stateView, imageParams());
            item.addView(provider.createTabView(i, context), imageParams());
            HogeTextView badge = provider.createBadgeView(i, context);
            if (badge != null) {
                float width = provider.getBadgeWidth(i);
                // A positive badge width from the provider becomes the width, truncated to int;
                // zero or less lets the badge wrap its content.
                item.addView(badge, new FrameLayout.LayoutParams(width > 0 ? (int) width : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                Pair<Float, Float> offset = provider.getBadgeOffset(i, badge);
                // The badge follows the state image: each time that image is laid out, the badge
                // moves to the image's right edge and top plus the provider's offset, so right 60
                // with offset (-8, 4) puts it at x 52 and y top + 4.
                stateView.addOnLayoutChangeListener((v, left, top, right, bottom, l, t, r, b) -> {
                    badge.setX(right + offset.getFirst());
                    badge.setY(top + offset.getSecond());
                });
            }
            int position = i;
            item.setOnClickListener(v -> onTabClick(position));
            // Width 0 with weight 1 splits the bar's width equally, so five tabs on a 1000 px bar
            // get 200 px each; every cell takes the provider's bar height.
            addView(item, new LayoutParams(0, provider.getBarHeightPx(), 1f));
        }
        setGravity(Gravity.BOTTOM);
        setItemSelected(provider.getStartIndex());
    }

    private FrameLayout.LayoutParams imageParams() {
        return new FrameLayout.LayoutParams(provider.getImageWidthPx(), provider.getImageHeightPx(), Gravity.CENTER);
    }

    private void onTabClick(int position) {
        long now = SystemClock.uptimeMillis();
        // A double click is a second tap on the same cell less than 300 ms after the previous tap,
        // measured in uptime.
        boolean twice = position == lastClickPosition && now - lastClickTime < DOUBLE_CLICK_MS;
        lastClickPosition = twice ? -1 : position;
        lastClickTime = now;
        if (twice && onDoubleClick != null) {
            onDoubleClick.onDoubleClick(position);
        } else if (onItemClick != null) {
            onItemClick.onItemClick(position);
        } else {
            setItemSelected(position);
        }
    }

    /** Selects the item: its tab view shows instead of its state image; a bump style raises one item. */
    public void setItemSelected(int position) {
        currentSelect = position;
        String style = provider.getBarStyle();
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup item = (ViewGroup) getChildAt(i);
            boolean selected = i == position;
            item.setSelected(selected);
            // Child 0 is the state image and child 1 the tab view, in the order setProvider added
            // them; the badge, if any, is child 2 and is left as it is.
            item.getChildAt(0).setVisibility(selected ? INVISIBLE : VISIBLE);
            item.getChildAt(1).setVisibility(selected ? VISIBLE : INVISIBLE);
            // selectBump raises the selected cell; middleBump raises the middle cell whatever is
            // selected, index 2 of 5, and also index 2 of 4 because the division rounds down; any
            // other style raises none.
            boolean raised = "selectBump".equals(style) ? selected : "middleBump".equals(style) && i == getChildCount() / 2;
            item.setTranslationY(raised ? -provider.getBumpHeightPx() : 0);
        }
    }

    public int getCurrentSelect() {
        return currentSelect;
    }

    public OnItemClickListener getOnItemClick() {
        return onItemClick;
    }

    public void setOnItemClick(OnItemClickListener onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setOnDoubleClick(OnDoubleClickListener onDoubleClick) {
        this.onDoubleClick = onDoubleClick;
    }

    public interface OnItemClickListener {
        void onItemClick(int selectedPosition);
    }

    public interface OnDoubleClickListener {
        void onDoubleClick(int position);
    }
}
