/*
 * Works like the colored display list but adds two texture coordinates per vertex and can draw a
 * leading part of the index list. After create_buffer, rendering uses float views sliced from the
 * packed vertex, color and texture buffers, together with the index buffer.
 */
package com.bravalix.veloxfree.graphics;

import com.bravalix.veloxfree.arch.MyGL;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

public class MyDisplayListTexture {

	private ArrayList<Float> list_vertices,list_color,list_texture;
	
	public FastFloatBuffer mVertexBuffer;
	protected FastFloatBuffer mColorBuffer, mTextureBuffer;
	protected ShortBuffer mIndexBuffer;
	protected FloatBuffer mfVertexBuffer,mfTextureBuffer,mfColorBuffer;
	protected ShortBuffer mfIndexBuffer;
	
	
	public MyDisplayListTexture()
	{
		list_vertices = new ArrayList<Float>();		
		list_color = new ArrayList<Float>();
		list_texture = new ArrayList<Float>();
	}
	/**
	 * Equals the vertex count from the last create_buffer; mIndexBuffer is null before the first
	 * call, so this throws then.
	 */
	public int getNoOfIndices()
	{
		return mIndexBuffer.capacity();
	}
	public void clean_buffer()
	{
		list_vertices.clear();
		list_color.clear();
		list_texture.clear();
	}
	public void add_vertex(float x, float y, float z, float r, float g, float b, float a, float t1, float t2)
	{
		list_vertices.add(x);
		list_vertices.add(y);
		list_vertices.add(z);
		list_color.add(r);
		list_color.add(g);
		list_color.add(b);
		list_color.add(a);
		list_texture.add(t1);
		list_texture.add(t2);
	}
	
	public void create_buffer()
	{
		float[] vertices = new float[list_vertices.size()];
		float[] colors = new float[list_vertices.size() * 4 / 3];
		// Two texture floats per three position floats: 3 vertices give 9 positions, 12 colors, 6
		// texture coordinates and 3 indices.
		float[] textures = new float[list_vertices.size() * 2 / 3];
		short[] indices = new short[list_vertices.size() / 3];
		
		for (int xx = 0; xx<list_vertices.size()/3; xx++)
		{
			vertices[xx*3 + 0] = list_vertices.get(xx*3+0);
			vertices[xx*3 + 1] = list_vertices.get(xx*3+1);
			vertices[xx*3 + 2] = list_vertices.get(xx*3+2);
			
			colors[xx*4 + 0] = list_color.get(xx*4+0);
			colors[xx*4 + 1] = list_color.get(xx*4+1);
			colors[xx*4 + 2] = list_color.get(xx*4+2);
			colors[xx*4 + 3] = list_color.get(xx*4+3);
			
			textures[xx*2 + 0] = list_texture.get(xx*2+0);
			textures[xx*2 + 1] = list_texture.get(xx*2+1);
		}	
		// Identity indices, so index i draws the i-th vertex added.
		for (short xx = 0; xx<list_vertices.size()/3; xx++) indices[xx] = xx;	
		
		mVertexBuffer = new FastFloatBuffer(vertices.length);
		mColorBuffer = new FastFloatBuffer(colors.length);
		mTextureBuffer = new FastFloatBuffer(textures.length);
		
		mVertexBuffer.position(0);
		mVertexBuffer.put(vertices);
		mVertexBuffer.position(0);

		mColorBuffer.position(0);
		mColorBuffer.put(colors);
		mColorBuffer.position(0);
		
		mTextureBuffer.position(0);
		mTextureBuffer.put(textures);
		// Each buffer is rewound before the slices below are taken from it.
		mTextureBuffer.position(0);
		
		// Two bytes per short, in the platform's native byte order.
		ByteBuffer ibb = ByteBuffer.allocateDirect(indices.length*2);
		ibb.order(ByteOrder.nativeOrder());			
		mIndexBuffer = ibb.asShortBuffer();
		((Buffer) mIndexBuffer).position(0);
		mIndexBuffer.put(indices);
		((Buffer) mIndexBuffer).position(0);

		mfVertexBuffer = mVertexBuffer.slice();
		mfTextureBuffer = mTextureBuffer.slice();
		mfColorBuffer = mColorBuffer.slice();
	}
	public void render_buffer()
	{
        MyGL.render(mfVertexBuffer,mfColorBuffer,mfTextureBuffer,mIndexBuffer);
	}
	/**
	 * untilNo is passed to MyGL.renderUntil along with the full index buffer; getNoOfIndices gives
	 * the total that was built.
	 */
	public void render_bufferUntilNo(int untilNo)
	{
        MyGL.renderUntil(mfVertexBuffer,mfColorBuffer,mfTextureBuffer,mIndexBuffer,untilNo);
	}
}
