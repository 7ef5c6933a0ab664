/*
 * Shows four fixed cards, each pairing a drawable with the string-array resource at the same
 * index, which supplies the title, subtitle and button text. On every bind the drawable is
 * decoded, masked to rounded corners of radius cornerRadius, and cropped before it is shown. A
 * RoundedItemRippleListener carrying the adapter and holder is then attached to the card's
 * RippleView.
 */
package com.calvetec.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.battery.R;
import com.calvetec.view.RippleView;

public final class RoundedImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Indexed in step with drawables; each referenced array must hold at least three strings,
     * because bind reads indices 0 to 2.
     */
    private int[] arrayIds;
    private int cornerRadius;
    /**
     * Overwritten on each bind with the current position's array, so it holds only the strings of
     * the card bound last.
     */
    private String[] labels;
    OnItemClickListener listener;
    private int[] drawables;
    private Context context;

    public RoundedImageAdapter(Context context) {
        this.drawables = new int[]{R.drawable.e, R.drawable.g, R.drawable.f, R.drawable.A};
        this.arrayIds = new int[]{R.array.a, R.array.b, R.array.d, R.array.c};
        this.cornerRadius = 0;
        this.context = context;
        this.cornerRadius = this.context.getResources().getDimensionPixelOffset(R.dimen.e);
    }

    public final void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        // The count comes from drawables, so arrayIds needs at least as many entries.
        return this.drawables.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RoundedHolder holder = (RoundedHolder) viewHolder;
        // The drawable is decoded again on every bind, since no bitmap is kept between binds.
        Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(), this.drawables[position]);
        int pixels = this.cornerRadius;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, w, h);
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // The opaque rounded rectangle acts as a mask: the SRC_IN mode set next keeps source
        // pixels only where this shape was drawn, which leaves the corners transparent.
        canvas.drawRoundRect(rectF, (float) pixels, (float) pixels, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, null, rect, paint);
        // The decoded source is no longer needed once it has been drawn into output, so it is
        // recycled.
        bitmap.recycle();
        // Keeps columns 0 to w - pixels and drops the right strip, which is as wide as the radius;
        // a 400 by 300 image with radius 16 shows as 384 by 300 with only its left corners
        // rounded, and a radius as wide as the image gives a width createBitmap rejects.
        holder.image.setImageBitmap(Bitmap.createBitmap(output, 0, 0, w - pixels, h));
        this.labels = this.context.getResources().getStringArray(this.arrayIds[position]);
        holder.title.setText(this.labels[0]);
        holder.subtitle.setText(this.labels[1]);
        holder.button.setText(this.labels[2]);
        holder.ripple.setRippleListener(new RoundedItemRippleListener(this, holder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RoundedHolder(LayoutInflater.from(this.context).inflate(R.layout.k, parent, false));
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    final class RoundedHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView subtitle;
        TextView title;
        Button button;
        RippleView ripple;

        public RoundedHolder(View itemView) {
            super(itemView);
            this.image = (ImageView) itemView.findViewById(R.id.u);
            this.title = (TextView) itemView.findViewById(R.id.w);
            this.subtitle = (TextView) itemView.findViewById(R.id.v);
            this.button = (Button) itemView.findViewById(R.id.az);
            this.ripple = (RippleView) itemView.findViewById(R.id.t);
        }
    }
}
