/*
 * Builds an isosceles triangle PathShape that fills a width-by-height box, pointing down or up,
 * and reports that same path as the view outline.
 */
package com.example.search.view;

import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.drawable.shapes.PathShape;

public final class TrianglePathShape extends PathShape
{

    private Path path;

    private TrianglePathShape(Path path, float width, float height)
    {
        super(path, width, height);
        this.path = path;
    }

    public static TrianglePathShape createTriangle(float width, float height, boolean pointDown)
    {
        Path path = new Path();
        // pointDown puts the base on the top edge and the apex at (width/2, height); otherwise the
        // base is on the bottom edge and the apex is at (width/2, 0).
        if (pointDown)
        {
            path.moveTo(0.0F, 0.0F);
            path.lineTo(width / 2.0F, height);
            path.lineTo(width, 0.0F);
        } else
        {
            path.moveTo(0.0F, 0.0F + height);
            path.lineTo(0.0F + width, 0.0F + height);
            path.lineTo(0.0F + width / 2.0F, 0.0F);
        }
        path.close();
        return new TrianglePathShape(path, width, height);
    }

    @Override
    public final void getOutline(Outline outline)
    {
        outline.setConvexPath(path);
    }
}
