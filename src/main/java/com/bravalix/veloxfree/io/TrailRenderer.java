/*
 * Builds and draws a translucent ribbon that trails a point moving along a Path. Each update
 * interpolates the point for the current step, pushes it into a ring of recent positions and
 * smooths it with an exponential follower. It then turns the smoothed motion and a time-based
 * wobble into two edge points. These edges and the previous ones form one quad in a 50-slot
 * history, which is copied into the StripBuilder stream and drawn with GL. The constructor must
 * run first: it fills the strip with 300 colored vertices and allocates the ring and history
 * vectors that update and getRingPoint reuse.
 */
package com.bravalix.veloxfree.io;

import android.util.FloatMath;

import com.bravalix.veloxfree.graphics.Color;
import com.bravalix.veloxfree.graphics.ColorPalette;
import com.bravalix.veloxfree.graphics.ColorSlot;
import com.bravalix.veloxfree.graphics.CurveId;
import com.bravalix.veloxfree.graphics.CurveSampler;
import com.bravalix.veloxfree.graphics.StripBuilder;
import com.bravalix.veloxfree.graphics.FastFloatBuffer;
import com.bravalix.veloxfree.config.GameConfig;
import com.bravalix.veloxfree.config.GlScene;
import com.bravalix.veloxfree.rotation.Vec2;
import com.bravalix.veloxfree.rotation.Vec3;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws an avatar's motion trail as a ribbon strip.
 */
public final class TrailRenderer {
	float phase = 0.0f;
	Path path;
	private float speed;
	private float offset;
	StripBuilder stripBuilder = new StripBuilder();

	static int instanceCount = 0;

	static int trailLength = 20;

	/**
	 * The two triangles of a segment quad, as indices into a history row: (current left, current
	 * right, previous left) and (current right, previous right, previous left).
	 */
	static final int[] stripIndices = {
		0, 1, 2, 1, 3, 2,
	};
	static float[] vertexData = new float[stripIndices.length * 3];

	/**
	 * Number of trail segments kept; each holds four ribbon edge points.
	 */
	static final int TRAIL_LENGTH = 50;
	/**
	 * Row k holds the left [0] and right [1] edges written by update k, plus copies [2] and [3] of
	 * the previous row's edges.
	 */
	Vec3[][] history = new Vec3[TRAIL_LENGTH][4];
	int writeIndex = 0;

	/**
	 * Phase-shifted time of the last update.
	 */
	float lastTime = 0.0f;

	Vec3 scratch = new Vec3();
	CurveSampler curve = new CurveSampler();

	Vec3 normal = new Vec3();
	Vec3 position = new Vec3();
	Vec3 tangent = new Vec3();
	Vec3 binormal = new Vec3();
	Vec3 wobble = new Vec3();
	Vec3 temp = new Vec3();
	Vec3 ringPoint = new Vec3();
	int ringSize = TRAIL_LENGTH;
	int ringHead = 0;
	Vec3[] ring;
	Vec3 prevTangent;
	Vec3 prevNormal;
	Vec3 spare = new Vec3();
	Vec3 leftEdge = new Vec3();
	Vec3 rightEdge = new Vec3();

	int warmupCount = TRAIL_LENGTH;



	public final Vec3 getRingPoint(int back) {
		// The first TRAIL_LENGTH calls return Vec3.ZERO whatever back is. After that, ringHead is
		// the next slot to write, so back = 1 is the latest point; with ringHead 3 and back 5 the
		// index wraps to 48. back must stay within 0..ringSize for the wrap to land inside the
		// array.
		if (warmupCount > 0) {
			warmupCount--;
			return Vec3.ZERO;
		}
		int idx = ringHead - back;
		if (idx < 0) idx += ringSize;
		return ring[idx];
	}



	public TrailRenderer(int variant) {
		prevTangent = new Vec3();
		prevNormal = new Vec3();
		ring = new Vec3[ringSize];
		ringHead = 0;
		for (int i = 0; i < ringSize; i++) ring[i] = new Vec3();

		stripBuilder.begin();
		instanceCount++;
		// First instance gets 111.1137 and the second 222.2274, so trails made together wobble out
		// of step.
		phase += 111.1137f * instanceCount;

		Vec2 params = new Vec2();
		Vec2 corner = new Vec2();

		// 100 passes of three vertices give 300 strip vertices, all in the color chosen by variant
		// (0 red, otherwise green) at alpha 0.6.
		for (int i = 0; i < 100; i++) {
			params.set(0.5f, 0.0f);
			CurveSampler.mapCoordinates(CurveId.AVATAR2, params, corner);
			final float leftU = corner.u;
			final float leftV = corner.v;

			params.set(0.5f, 1.0f);
			CurveSampler.mapCoordinates(CurveId.AVATAR2, params, corner);
			final float rightU = corner.u;
			final float rightV = corner.v;

			Color color;
			if (variant == 0)
				color = ColorPalette.getColor(ColorSlot.RED);
			else
				color = ColorPalette.getColor(ColorSlot.GREEN);

			switch (i % 2) {
				case 0:
					stripBuilder.addVertex(0, 0, color.r, color.g, color.b, 0.6f, rightU, leftV);
					stripBuilder.addVertex(0, 0, color.r, color.g, color.b, 0.6f, rightU, rightV);
					stripBuilder.addVertex(0, 0, color.r, color.g, color.b, 0.6f, rightU, leftV);
					break;
				case 1:
					stripBuilder.addVertex(0, 0, color.r, color.g, color.b, 0.6f, rightU, rightV);
					stripBuilder.addVertex(0, 0, color.r, color.g, color.b, 0.6f, rightU, rightV);
					stripBuilder.addVertex(0, 0, color.r, color.g, color.b, 0.6f, rightU, leftV);
					break;
			}
		}
		stripBuilder.end();

		for (int i = 0; i < TRAIL_LENGTH; i++) {
			history[i][0] = new Vec3();
			history[i][1] = new Vec3();
			history[i][2] = new Vec3();
			history[i][3] = new Vec3();
		}
	}

	/**
	 * @param path     The path to follow
	 * @param step     The step index along the path
	 * @param interval The distance covered per step
	 */
	public final void update(Path path, int step, float interval) {
		this.path = path;
		speed = interval;

		final GL10 gl = GlScene.gl;

		offset = step * interval;
		final int lastIndex = writeIndex;

		final float stepCount = GameConfig.stepCount;
		// Example: offset 7.5 with stepCount 2 gives 3.75, so path points 3 and 4 with t = 0.75
		// give position = p3 + 0.75 (p4 - p3); the path must hold the point after the index.
		position.copy(this.path.getPoint((int) (offset / stepCount)));
		tangent.copy(this.path.getPoint((int) (offset / stepCount) + 1));
		float t = offset / stepCount - (int) (offset / stepCount);
		tangent.setDifference(tangent, position);
		tangent.scale(t);
		position.setSum(position, tangent);

		ringPoint.copy(position);
		ring[ringHead].copy(ringPoint);
		ringHead++;
		if (ringHead >= ringSize) ringHead = 0;

		// Direction of last call's smoothed motion: newest smoothed point minus the one before it.
		tangent.setDifference(prevNormal, prevTangent);
		tangent.normalize();

		wobble.set(0, 0, 1);
		float time = phase + offset;
		wobble.set(
				4.0f * FloatMath.sin(time * 0.063f),
				4.0f * FloatMath.cos(time * 0.072f),
				1.0f);
		wobble.normalize();

		binormal.setCross(tangent, wobble);
		binormal.normalize();

		// normal follows the path point, moving 20% of the remaining gap per call (from 0 toward
		// 10 it goes 2, then 3.6); prevTangent keeps the old value and prevNormal the new one.
		prevTangent.copy(normal);
		temp.setDifference(ringPoint, normal);
		temp.scale(0.2f);
		normal.setSum(normal, temp);
		prevNormal.copy(normal);

		final Vec3 cNormal = normal;
		final Vec3 cTangent = tangent;
		final Vec3 cBinormal = binormal;
		final Vec3 cWobble = wobble;

		lastTime = phase + offset;

		// From here position is the smoothed point, not the interpolated path point.
		position.copy(cNormal);
		tangent.copy(cTangent);
		binormal.copy(cBinormal);
		wobble.copy(cWobble);

		// bw and bh lie in [-0.1, 0.1] and jiggle the centre along the wobble and binormal axes.
		float bw = FloatMath.sin((phase + offset) * 0.0353f) * 0.1f;
		float bh = FloatMath.cos((phase + offset) * 0.0417f) * 0.1f;
		temp.copy(wobble);
		temp.scale(bw);
		position.setSum(position, temp);
		temp.copy(binormal);
		temp.scale(bh);
		position.setSum(position, temp);

		// wobble has unit length, so the ribbon is 0.15 wide: leftEdge = position - 0.075 w and
		// rightEdge = leftEdge + 0.15 w, centred on position.
		wobble.scale(0.15f);
		leftEdge.copy(wobble);
		leftEdge.scale(-0.5f);
		leftEdge.setSum(leftEdge, position);
		rightEdge.setSum(leftEdge, wobble);

		leftEdge.z += 0.1f;
		rightEdge.z += 0.1f;

		history[lastIndex][0].set(leftEdge.x, leftEdge.y, leftEdge.z);
		history[lastIndex][1].set(rightEdge.x, rightEdge.y, rightEdge.z);

		int prev = lastIndex - 1;
		// On the first call this is slot 49, which still holds the vectors created in the
		// constructor.
		if (prev < 0)
			prev = TRAIL_LENGTH - 1;

		Vec3 prevLeft = history[prev][0];
		Vec3 prevRight = history[prev][1];
		history[lastIndex][2].set(prevLeft.x, prevLeft.y, prevLeft.z);
		history[lastIndex][3].set(prevRight.x, prevRight.y, prevRight.z);

		writeIndex++;
		writeIndex %= TRAIL_LENGTH;

		final FastFloatBuffer stream = stripBuilder.stream;
		// Equals lastIndex, the slot just written.
		final int last = writeIndex - 1 < 0 ? TRAIL_LENGTH - 1 : writeIndex - 1;

		for (int index = 0; index < stripIndices.length; ++index) {
			vertexData[index * 3 + 0] = history[last][stripIndices[index]].x;
			vertexData[index * 3 + 1] = history[last][stripIndices[index]].y;
			vertexData[index * 3 + 2] = history[last][stripIndices[index]].z;
		}

		// Each slot takes 18 floats (6 vertices × xyz), so slot 3 writes floats 54–71.
		stream.position(0 + last * (3 * 6) + 0);
		stream.put(vertexData);

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_DST_ALPHA);
		// Only the latest glBlendFunc call applies, so the strip uses standard alpha blending;
		// depth writes stay off while the translucent strip draws.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL10.GL_BLEND);
		gl.glDepthMask(false);

		stripBuilder.draw();
		// Restores depth writes and the blend function, turns fog off and depth testing on, and
		// disables the client arrays enabled above.
		gl.glDepthMask(true);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glDisable(GL10.GL_FOG);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}
}
