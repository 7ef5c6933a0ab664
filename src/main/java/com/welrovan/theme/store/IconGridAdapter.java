/*
 * Grid adapter over a fixed array of drawable icons, each shown with the label at the same index
 * from a string array resource. Cell height is computed once in the constructor from the screen
 * width and a column-count resource, and icons are loaded through Picasso.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ScreenConfig;

public final class IconGridAdapter extends BaseAdapter
{
	protected LayoutInflater inflater;

	//图标资源
	public int[] iconResIds =
	{
		R.drawable.K, R.drawable.x, R.drawable.J,
		R.drawable.I, R.drawable.N, R.drawable.M,
		R.drawable.B, R.drawable.F, R.drawable.E,
		R.drawable.C, R.drawable.A, R.drawable.G,
		R.drawable.y, R.drawable.L, R.drawable.z,
		R.drawable.O, R.drawable.D, R.drawable.H
	};
	
	//图标名字
	public String[] labels = new String[this.iconResIds.length];

	private Context context;
	private int columns;
	private int itemWidth;
	private int itemHeight;

	public IconGridAdapter(Context context)
	{
		super();

		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		this.columns = this.context.getResources().getInteger(R.integer.a);
		// Removes a gap of 5 times density for each of the columns+1 gaps, then splits the rest
		// evenly; e.g. 1080 px, density 3 and 3 columns give (1080-60)/3 = 340, and a height of
		// 340*1.03 = 350.
		this.itemWidth = (int) ((ScreenConfig.screenWidth -
				(this.columns + 1) * 5 * ScreenConfig.density) / this.columns);
		this.itemHeight = (int) (this.itemWidth * 1.03f);

		// Replaces the array made at field init, which must have at least as many entries as
		// iconResIds or getView indexes past its end.
		this.labels = context.getResources().getStringArray(R.array.b);
	}

	@Override
	public final int getCount()
	{
		return ((this.iconResIds != null) ? this.iconResIds.length : 0);
	}

	@Override
	public final Object getItem(int position)
	{
		return (this.iconResIds[position]);
	}

	@Override
	public final long getItemId(int position)
	{
		return (position);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;

		if (view == null)
		{
			view = this.inflater.inflate(R.layout.N,
					parent, false);
			// Height is set only on freshly inflated views; recycled views keep the height they
			// got here.
			view.getLayoutParams().height = this.itemHeight;
		}
		
		ImageView iconView = (ImageView) view.findViewById(R.id.at);
		TextView labelText = (TextView) view.findViewById(R.id.as);

		Picasso.with(this.context)
				.load(this.iconResIds[position])
				.into(iconView);
		labelText.setText(this.labels[position]);
		
		view.setTag(this.labels[position]);
		
		return (view);
	}
}
