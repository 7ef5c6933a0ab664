/*
 * Shows a grid of style images, four per row, marks the one whose resource id matches the saved
 * style, and lets a tap change it. The adapter builds its own GridLayoutManager and
 * DividerDecoration, which the caller fetches through the getters and attaches to the
 * RecyclerView. selectedStyle starts from Prefs and selectedPosition is filled in during binding.
 * ItemClickListener reads and updates both fields and passes the new style to StyleSelector.
 */
package rounded.corners.roundcorner.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import rounded.corners.roundcorner.R;
import rounded.corners.roundcorner.StyleSelector;
import rounded.corners.roundcorner.util.Prefs;

public final class ImageAdapter extends RecyclerView.Adapter
{
    private Context context;
    /**
     * Package-private, like the other unmodified fields, so ItemClickListener can reach it
     * directly.
     */
    StyleSelector selector;
    GridLayoutManager layoutManager;
    private int[] styles;
    DividerDecoration divider;
    /**
     * Resource id of the chosen style. ItemClickListener overwrites it on a tap, and
     * getSelectedStyle reports it.
     */
    int selectedStyle;
    /**
     * Adapter position of the checked item, recorded when that item is bound. It stays 0 until the
     * matching item has been bound at least once.
     */
    int selectedPosition;

    public ImageAdapter(Context context, int[] styles)
    {
        selectedStyle = Prefs.getStyleSelected(context);
        this.styles = styles;
        this.context = context;
        selector = StyleSelector.getInstance(context);
        divider = new DividerDecoration(context);
        // Four columns. DividerDecoration reads the span count from whichever manager the
        // RecyclerView holds.
        layoutManager = new GridLayoutManager(context, 4);
    }

    public final RecyclerView.ItemDecoration getDecoration()
    {
        return divider;
    }

    public final GridLayoutManager getLayoutManager()
    {
        return layoutManager;
    }

    public final int getSelectedStyle()
    {
        return selectedStyle;
    }

    @Override
    public final int getItemCount()
    {
        // A null styles array gives an empty grid instead of a crash.
        if (styles != null)
        {
            return styles.length;
        } else
        {
            return 0;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ItemHolder itemHolder = (ItemHolder)holder;
        // The array holds drawable resource ids, so one value is both the image shown and the
        // style identity compared with selectedStyle.
        int i = styles[position];
        itemHolder.image.setImageResource(i);
        // Both branches set visibility because holders are recycled and may still show a check
        // from an earlier item.
        if (i == selectedStyle)
        {
            selectedPosition = position;
            itemHolder.checkMark.setVisibility(View.VISIBLE);
        } else
        {
            itemHolder.checkMark.setVisibility(View.GONE);
        }
        // A new listener on each bind captures this item's style, holder and position as they are
        // at this bind.
        itemHolder.itemView.setOnClickListener(new ItemClickListener(this, i, (ItemHolder)holder, position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflates with attachToRoot false because RecyclerView attaches the view itself.
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_style, parent, false));
    }

    /**
     * Insets each cell by the theme's list divider size and paints that divider along every
     * child's bottom and right edges.
     */
    public static final class DividerDecoration extends RecyclerView.ItemDecoration
    {

        private final int ATTRS[] = {
            android.R.attr.listDivider
        };
        private Drawable divider;


        public DividerDecoration(Context context)
        {
            // Reads android:listDivider from the context's theme. The array must be recycled once
            // the drawable has been taken.
            TypedArray attrsArray = context.obtainStyledAttributes(ATTRS);
            divider = attrsArray.getDrawable(0);
            attrsArray.recycle();
        }

        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView rvList, RecyclerView.State state)
        {
            super.getItemOffsets(outRect, view, rvList, state);
            int pos = ((RecyclerView.LayoutParams)view.getLayoutParams()).getViewLayoutPosition();
            RecyclerView.LayoutManager mgr = rvList.getLayoutManager();
            // -1 marks a non-grid manager. The flags below are then false through the instanceof
            // checks, which short-circuit before any % by -1.
            int colsCount = mgr instanceof GridLayoutManager ? ((GridLayoutManager)mgr).getSpanCount() : -1;
            int count = rvList.getAdapter().getItemCount();
            // With 10 items and 4 columns, count % 4 is 2, so positions 8 and 9 in the partial
            // last row set lastCol. Positions 3 and 7 set lastRow because (pos + 1) % 4 == 0. When
            // count is a multiple of the span, no position sets lastCol.
            boolean lastCol = (rvList.getLayoutManager() instanceof GridLayoutManager) && pos >= count - count % colsCount;
            boolean lastRow = (rvList.getLayoutManager() instanceof GridLayoutManager) && (pos + 1) % colsCount == 0;
            // lastCol takes precedence over lastRow. Those cells get only a right inset, lastRow
            // cells get only a bottom inset, and all others get both.
            if (lastCol)
            {
                outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
            } else
            if (lastRow)
            {
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            } else
            {
                outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
            }
        }

        @Override
        public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.State s)
        {
            super.onDraw(c, parent, s);
            // Horizontal dividers below each child
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++)
            {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
                int left = child.getLeft() - params.leftMargin;
                // The bottom divider extends past the child's right edge by one divider width so
                // it meets the vertical divider drawn beside it.
                int right = divider.getIntrinsicWidth() + child.getRight() + params.rightMargin;
                int top = child.getBottom() + params.bottomMargin;
                int bottom = divider.getIntrinsicHeight() + top;
                // One Drawable is shared by all children, so its bounds are reset right before
                // each draw.
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }

            // Vertical dividers to the right of each child
            childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++)
            {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
                int top = child.getTop() - params.topMargin;
                int bottom = child.getBottom() + params.bottomMargin;
                int left = child.getRight() + params.rightMargin;
                int right = left + divider.getIntrinsicWidth();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    /**
     * Holds the image and check-mark views, looked up once for each inflated item.
     */
    final class ItemHolder extends RecyclerView.ViewHolder
    {
        ImageView image;
        View checkMark;

        public ItemHolder(View view)
        {
            super(view);
            image = (ImageView)view.findViewById(R.id.style_image);
            checkMark = view.findViewById(R.id.style_check);
        }
    }
}
