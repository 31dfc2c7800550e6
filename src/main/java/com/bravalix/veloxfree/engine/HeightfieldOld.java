/*
 * Builds a grid mesh in native-order direct buffers for MyGL.render, with vertex heights from
 * getHeight and checkerboard colours. It also holds a segment heightfield made of one sine
 * heightfield along X and one along Y. getHeight returns 0 for every point, so the mesh is flat,
 * the forward-difference slopes are zero and the normal points straight up. With size 1 the grid
 * is a single vertex and the triangle loops do not run, leaving six zero indices.
 */
package com.bravalix.veloxfree.engine;

import com.bravalix.veloxfree.arch.MyGL;
import com.bravalix.veloxfree.math.Vector3;
import com.bravalix.veloxfree.segment.heightfield.Heightfield;
import com.bravalix.veloxfree.segment.heightfield.Heightfield_SinX;
import com.bravalix.veloxfree.segment.heightfield.Heightfield_SinY;
import com.bravalix.veloxfree.segment.heightfield.SegmentHeightfield;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class HeightfieldOld
{
  /**
   * Grid width in vertices; every array below is sized from it.
   */
  final int           size = 1;
  SegmentHeightfield  s_hf;
  Heightfield         hf;
  private FloatBuffer mVertexBuffer;
  private FloatBuffer mColorBuffer;
  private ShortBuffer mIndexBuffer;

  public HeightfieldOld()
  {
    s_hf = new SegmentHeightfield();
    hf = new Heightfield_SinX(0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.8f, 0.0f, 0.0f, 0.0f, 0);
    s_hf.addHeightfield(hf);
    hf = new Heightfield_SinY(0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.8f, 0.0f, 0.0f, 0.0f, 1);
    s_hf.addHeightfield(hf);
    // Three floats per vertex, four colour channels, and six indices per grid cell for two
    // triangles.
    final float[] vertices = new float[size * size * 3];
    final float[] colors = new float[size * size * 4];
    final short[] indices = new short[size * size * 6];
    // Offset that centres the grid on the origin; with size 1 it is 0.
    final int s = size / 2;
    // Pour activer les tableaux de vertex il faut charger les vertices et les
    // faces dans un format particulier (float et short)
    for (int xx = 0; xx < size; ++xx)
    {
      for (int yy = 0; yy < size; ++yy)
      {
        vertices[yy * size * 3 + xx * 3 + 0] = -s + xx;
        vertices[yy * size * 3 + xx * 3 + 1] = -s + yy;
        vertices[yy * size * 3 + xx * 3 + 2] = getHeight(xx, yy);
        // Red follows the column parity and green the row parity, giving a checker pattern with
        // full blue and alpha.
        colors[yy * size * 4 + xx * 4 + 0] = xx % 2;
        colors[yy * size * 4 + xx * 4 + 1] = yy % 2;
        colors[yy * size * 4 + xx * 4 + 2] = 1.0f;
        colors[yy * size * 4 + xx * 4 + 3] = 1.0f;
      }
    }
    for (short xx = 0; xx < size - 1; ++xx)
    {
      for (short yy = 0; yy < size - 1; ++yy)
      {
        // Splits the cell into triangles (x,y),(x+1,y),(x+1,y+1) and (x,y),(x+1,y+1),(x,y+1),
        // using row-major vertex numbering.
        indices[yy * size * 6 + xx * 6 + 0] = (short) ((yy + 0) * size + (xx + 0));
        indices[yy * size * 6 + xx * 6 + 1] = (short) ((yy + 0) * size + (xx + 1));
        indices[yy * size * 6 + xx * 6 + 2] = (short) ((yy + 1) * size + (xx + 1));
        indices[yy * size * 6 + xx * 6 + 3] = (short) ((yy + 0) * size + (xx + 0));
        indices[yy * size * 6 + xx * 6 + 4] = (short) ((yy + 1) * size + (xx + 1));
        indices[yy * size * 6 + xx * 6 + 5] = (short) ((yy + 1) * size + (xx + 0));
      }
    }

    // a float is 4 bytes, therefore we multiply the number if
    // vertices with 4.
    final ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
    // Native byte order lets the graphics API read the floats directly.
    vbb.order(ByteOrder.nativeOrder());
    mVertexBuffer = vbb.asFloatBuffer();
    mVertexBuffer.put(vertices);
    // Rewinds so rendering reads from the first element.
    mVertexBuffer.position(0);
    final ByteBuffer cbb = ByteBuffer.allocateDirect(colors.length * 4);
    cbb.order(ByteOrder.nativeOrder());
    mColorBuffer = cbb.asFloatBuffer();
    mColorBuffer.put(colors);
    mColorBuffer.position(0);
    // short is 2 bytes, therefore we multiply the number if
    // indices with 2.
    final ByteBuffer ibb = ByteBuffer.allocateDirect(indices.length * 2);
    ibb.order(ByteOrder.nativeOrder());
    mIndexBuffer = ibb.asShortBuffer();
    mIndexBuffer.put(indices);
    mIndexBuffer.position(0);
  }

  public float getHeight(final float x, final float y)
  {
    return 0.0f;
  }

  /**
   * Forward difference of height over step h along x.
   */
  public float dx(final float x0, final float y0, final float h)
  {
    return getHeight(x0 + h, y0) - getHeight(x0, y0);
  }

  public float dy(final float x0, final float y0, final float h)
  {
    return getHeight(x0, y0 + h) - getHeight(x0, y0);
  }

  public float dxdh(final float x0, final float y0, final float h)
  {
    return dx(x0, y0, h) / h;
  }

  public float dydh(final float x0, final float y0, final float h)
  {
    return dy(x0, y0, h) / h;
  }

  /**
   * The cross product of the tangents (h,0,dx) and (0,h,dy) is (-h·dx, -h·dy, h²); on flat ground
   * this normalizes to (0,0,1).
   */
  public void get_normal(final Vector3 n, final float x0, final float y0, final float h)
  {
    final Vector3 xs = new Vector3(h, 0.0f, dx(x0, y0, h));
    final Vector3 ys = new Vector3(0.0f, h, dy(x0, y0, h));
    n.cross(xs, ys);
    n.normalize();
  }

  public void draw()
  {
    MyGL.render(mVertexBuffer, mColorBuffer, mIndexBuffer);
  }
}
