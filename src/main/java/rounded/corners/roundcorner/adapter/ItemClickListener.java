/*
 * Handles a tap on one style cell: it moves the check mark to that cell and saves the choice
 * through StyleSelector.
 */
package rounded.corners.roundcorner.adapter;

import android.view.View;

final class ItemClickListener implements View.OnClickListener
{

    final ImageAdapter adapter;
    final int style;
    final ImageAdapter.ItemHolder holder;
    final int position;

    ItemClickListener(ImageAdapter adapter, int style, ImageAdapter.ItemHolder holder, int position)
    {
        this.adapter = adapter;
        this.style = style;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View v)
    {
        // Tapping the style that is already selected does nothing.
        if (style != adapter.selectedStyle)
        {
            adapter.selectedStyle = style;
            holder.checkMark.setVisibility(View.VISIBLE);
            // Redraw the previously selected item so its check mark is hidden
            adapter.notifyItemChanged(adapter.selectedPosition);
            // Updated only after notifyItemChanged, so the old position is refreshed and not the
            // tapped one.
            adapter.selectedPosition = position;
            adapter.selector.setStyle(style);
        }
    }
}
