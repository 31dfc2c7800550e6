/*
 * Exercises the light pass on a small 4 by 4 by 2 tile. The tests build vertex facts, colours and
 * collision objects by hand, run Shadows.getShadows with a light high above (1.5, 1.5), and check
 * each vertex's shadow factor and colours. A last test checks where a cylinder and a plane put
 * their points.
 */
package com.bravalix.veloxfree.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravalix.veloxfree.arch.Globals;
import com.bravalix.veloxfree.math.Vector3;
import com.bravalix.veloxfree.segment.VertexFacts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The shadows and smoothed colours of a High quality level load, and the objects that cast them. */
@RunWith(RobolectricTestRunner.class)
public class ShadowsTest {
	/**
	 * JUnit makes a new instance for each test, so the tile's collision objects and the facts
	 * start empty every time.
	 */
	final Tile tile = new Tile(4, 4, 2, null);
	final ArrayList<VertexFacts> facts = new ArrayList<>();

	void vertex(Vector3 normal, int type) {
		facts.add(new VertexFacts(null, normal, 0, type, 0, 0, 0));
	}

	/**
	 * The shadows of the vertices at these x,y,z triples, with colour 0.5 and light 0.25 each.
	 * Vertices find their neighbours among an object's, so an object far off the grid holds them.
	 */
	float[] shadows(float... vertices) {
		tile.colors = new float[facts.size() * 4];
		tile.colorsLight0 = new float[facts.size() * 4];
		java.util.Arrays.fill(tile.colors, 0.5f);
		java.util.Arrays.fill(tile.colorsLight0, 0.25f);
		CollisionBox holder = new CollisionBox(new Vector3(100, 100, 100), new Vector3(1, 1, 1), new Vector3(), 0);
		// vertexEndOffs spans every fact added so far, so a test must call shadows() after its
		// last vertex() call.
		holder.vertexEndOffs = facts.size();
		tile.collisionObjects.add(holder);
		// The per-segment list is rebuilt from all objects, the test's own and the holder, right
		// before the shadow pass.
		tile.perSegmentCollisionList.fill(tile.collisionObjects);
		return Shadows.getShadows(new Vector3(1.5f, 1.5f, 1000), vertices, tile, facts, tile.perSegmentCollisionList);
	}

	@Test
	public void smoothingKeepsALitAreaLitAndItsColoursAsTheyAre() {
		Globals.smoothColors = true;
		Globals.maxNeighbors = 3; // two neighbours a vertex, of the three close by
		for (int type : new int[] { 2, 0, 2, 2 }) vertex(new Vector3(0, 0, 1), type);
		// Four vertices 0.1 apart at z 0.1 form one lit patch. All four come out at 1, and their
		// colours stay at 0.5 and 0.25.
		float[] shadows = shadows(1.0f, 1.0f, 0.1f, 1.1f, 1.0f, 0.1f, 1.0f, 1.1f, 0.1f, 1.1f, 1.1f, 0.1f);
		for (int i = 0; i < 4; i++) {
			assertEquals(1f, shadows[i], 1e-5f);
			for (int c = 0; c < 3; c++) {
				assertEquals("colour beside the object", 0.5f, tile.colors[i * 4 + c], 1e-5f);
				assertEquals(0.25f, tile.colorsLight0[i * 4 + c], 1e-5f);
			}
		}
	}

	@Test
	public void anObjectAboveAVertexWithoutNormalOrSegmentShadowsIt() {
		tile.collisionObjects.add(new CollisionBox(new Vector3(2.5f, 2.5f, 0.6f), new Vector3(1, 1, 0.4f), new Vector3(), 0));
		vertex(new Vector3(0, 0, 1), 2);
		vertex(null, 2);
		vertex(null, 2);
		// The first vertex at (0.5, 0.5) is away from the box. The other two, at (2.5, 2.5) and
		// (2.6, 2.5) with null normals, lie under it and come out equal and below 0.5.
		float[] shadows = shadows(0.5f, 0.5f, 0.1f, 2.5f, 2.5f, 0.1f, 2.6f, 2.5f, 0.1f);
		assertEquals("nothing above the first", 1f, shadows[0], 0);
		assertTrue(String.valueOf(shadows[1]), shadows[1] < 0.5f);
		assertEquals(shadows[1], shadows[2], 1e-5f);
	}

	@Test
	public void theCollisionObjectsAreWhereTheirShapesAre() {
		CollisionCyllinder column = new CollisionCyllinder(new Vector3(2, 2, 0), new Vector3(1, 1, 0), new Vector3(), 0);
		assertTrue(column.checkCollision(new Vector3(2.5f, 2.5f, 0.5f)));
		// Taking the box as spanning (2, 2) to (3, 3), the point (2.9, 2.9) is about 0.57 from the
		// middle (2.5, 2.5). That is outside a radius of 0.5.
		assertFalse("the corner of its box", column.checkCollision(new Vector3(2.9f, 2.9f, 0.5f)));

		CollisionPlane slope = new CollisionPlane(new Vector3(2, 2, 1), new Vector3(1, 1, 0), new Vector3(1, 2, 3), 0);
		Vector3 corner = new Vector3();
		for (int x = 0; x < 2; x++) {
			// Parameters (0, 1) and (1, 0) give two points that, relative to (2, 2, 1), have a
			// zero dot product with the normal (1, 2, 3) and length sqrt(0.5), about 0.707.
			slope.getPosition(corner, x, 1 - x);
			corner.sub(corner, new Vector3(2, 2, 1));
			assertEquals("on the plane", 0f, corner.dot(new Vector3(1, 2, 3)), 1e-5f);
			assertEquals(Math.sqrt(0.5), corner.length(), 1e-5f);
		}
	}
}
