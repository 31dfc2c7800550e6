/*
 * Collects vertices with one RGBA color each, then packs them into native buffers and draws them
 * with identity indices. Calls go add_vertex as often as needed, then create_buffer, then
 * render_buffer; clean_buffer empties only the pending lists, not buffers already built.
 */
package com.bravalix.veloxfree.graphics;

import com.bravalix.veloxfree.arch.MyGL;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;

public class MyDisplayList {

	public static final int LINES = 0;
	public static final int TRIANGLES = 1;
	
	private ArrayList<Float> list_vertices,list_color;
	
	public FastFloatBuffer mVertexBuffer;
	protected FastFloatBuffer mColorBuffer;
	protected ShortBuffer mIndexBuffer;
	
	public MyDisplayList(int type_)
	{
		list_vertices = new ArrayList<Float>();		
		list_color = new ArrayList<Float>();
	}
	public void clean_buffer()
	{
		list_vertices.clear();
		list_color.clear();
	}
	public void add_vertex(float x, float y, float z, float r, float g, float b, float a)
	{
		list_vertices.add(x);
		list_vertices.add(y);
		list_vertices.add(z);
		list_color.add(r);
		list_color.add(g);
		list_color.add(b);
		list_color.add(a);		
	}
	
	public void create_buffer()
	{
		float[] vertices = new float[list_vertices.size()];
		// Four color floats per three position floats: 2 vertices give 6 positions, 8 colors and 2
		// indices.
		float[] colors = new float[list_vertices.size() * 4 / 3];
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
		}	
		// Each vertex is drawn once, in the order it was added.
		for (short xx = 0; xx<list_vertices.size()/3; xx++) indices[xx] = xx;	
		
		mVertexBuffer = new FastFloatBuffer(vertices.length);
		mColorBuffer = new FastFloatBuffer(colors.length);
		
		mVertexBuffer.position(0);
		mVertexBuffer.put(vertices);
		// Rewound after put so reading starts from the first element.
		mVertexBuffer.position(0);

		mColorBuffer.position(0);
		mColorBuffer.put(colors);
		mColorBuffer.position(0);
		
		// Two bytes per short, in the platform's native byte order.
		ByteBuffer ibb = ByteBuffer.allocateDirect(indices.length*2);
		ibb.order(ByteOrder.nativeOrder());			
		mIndexBuffer = ibb.asShortBuffer();
		((Buffer) mIndexBuffer).position(0);
		mIndexBuffer.put(indices);
		((Buffer) mIndexBuffer).position(0);
	}
	public void render_buffer()
	{
		MyGL.render(mVertexBuffer,mColorBuffer,mIndexBuffer);
	}
}
