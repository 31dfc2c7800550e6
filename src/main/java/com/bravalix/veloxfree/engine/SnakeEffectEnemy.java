package com.bravalix.veloxfree.engine;

import android.util.FloatMath;

import com.bravalix.veloxfree.arch.Globals;
import com.bravalix.veloxfree.arch.MyGL;
import com.bravalix.veloxfree.graphics.Color;
import com.bravalix.veloxfree.graphics.Colors;
import com.bravalix.veloxfree.graphics.FastFloatBuffer;
import com.bravalix.veloxfree.graphics.MyDisplayListTexture;
import com.bravalix.veloxfree.graphics.TextureAtlas;
import com.bravalix.veloxfree.graphics.TextureAtlasPos;
import com.bravalix.veloxfree.math.Vector2;
import com.bravalix.veloxfree.math.Vector3;

import javax.microedition.khronos.opengles.GL10;

/*
 * Ribbon effect that follows the position of an enemy.
 */
public class SnakeEffectEnemy {
	// memory for current position and motion direction
	Vector3 p = new Vector3();
	Vector3 d = new Vector3();

	// memory for intermediate results and calculations
	Vector3 r = new Vector3();
	Vector3 u = new Vector3();
	Vector3 dummy = new Vector3();

	// the tuples of indices of the vertices for a triangle primitive rendering
	final static int[] quadVertexOrder = new int[] { 0, 1, 2, 1, 3, 2 };

	// a temporary buffer for the positions of a quad
	static float[] temporaryFloatBuffer = new float[3 * 6];

	public final static float deltaHeight = 0.1f;

	// the number of quads stored in the effect field
	final static int length = 50;

	// storage of the vertex field
	// every quad is described by four vertices
	Vector3[][] effectField = new Vector3[length][4];
	// position in vertex field
	int effectFieldPos = 0;

	// time step counter
	float effectAnimationCounter = 0.0f;
	float offsetForEffect = 0.0f;
	// used for a different offset for each created effect
	static int howManyCalls = 0;
	static int effectEveryNFrames = 20;

	Vector3 result = new Vector3();

	EnemyPositionStore enemyPositionStore;
	private float positionInEnemyPositionStore;
	private float timeScale;

	// used for rendering of the whole effect
	MyDisplayListTexture dl;
	TextureAtlas ta = new TextureAtlas();

	Vector3 actualEffectPos = new Vector3();

	// used for getting the position of the enemy with time delay
	Vector3 positionOfEnemy = new Vector3();
	// maximum storage size for position informations of enemy
	int positionOfEnemyWithoutSnakeEffectStoreLastPositionMAX = 50;
	// storage of position informations of enemy
	Vector3[] positionOfEnemyWithoutSnakeEffectStore;
	int positionOfEnemyWithoutSnakeEffectStoreCounter = 0;
	// registers the old position of the enemy
	Vector3 oldPositionOfEnemy = new Vector3();
	// registers the actual position of the enemy
	Vector3 actualPositionOfEnemy = new Vector3();
	Vector3 deltaPos = new Vector3();
	Vector3 p1 = new Vector3();
	Vector3 p2 = new Vector3();

	// "einpendeln": settling down
	// number of calls during which getPositionOfAvatar returns zero
	int snakeEinpendelnCounter = 50;

	/**
	 * @param whichColor0Red1Green 0 for red, otherwise green
	 */
	public SnakeEffectEnemy(int whichColor0Red1Green) {
		effectAnimationCounter = 0.0f;

		// stores the latest positions of the enemy
		positionOfEnemyWithoutSnakeEffectStore = new Vector3[positionOfEnemyWithoutSnakeEffectStoreLastPositionMAX];

		this.positionOfEnemyWithoutSnakeEffectStoreCounter = 0;
		for (int i = 0; i < this.positionOfEnemyWithoutSnakeEffectStoreLastPositionMAX; i++)
			this.positionOfEnemyWithoutSnakeEffectStore[i] = new Vector3();

		dl = new MyDisplayListTexture();
		dl.clean_buffer();

		howManyCalls++;
		// offsetForEffect starts at zero, so this sets it to howManyCalls times 111.1137. The
		// third instance gets 333.3411, which gives each ribbon its own wobble phase.
		offsetForEffect += howManyCalls * 111.1137f;

		// get texture coordinates
		Vector2 inPos = new Vector2();
		Vector2 outPos = new Vector2();
		float tx, ty1, ty2;

		// 100 passes of 3 vertices make 300 vertices, 6 for each of the 50 quad slots that
		// refreshDisplayList fills in later; all positions stay zero until then.
		for (int i = 0; i < 100; i++) {
			tx = 0.5f;
			ty1 = 0;
			ty2 = 1;
			inPos.set(tx, ty1);
			ta.getTexCoord(TextureAtlasPos.AVATAR2, inPos, outPos);
			tx = outPos.vx;
			ty1 = outPos.vy;
			inPos.set(0.5f, ty2);
			ta.getTexCoord(TextureAtlasPos.AVATAR2, inPos, outPos);
			tx = outPos.vx;
			ty2 = outPos.vy;

			Color c = Colors.getColor(whichColor0Red1Green == 0 ? Colors.Presets.RED
					: Colors.Presets.GREEN);

			float alpha = 0.6f;
			// The new edge (vertices 0, 1) and old edge (2, 3) follow quadVertexOrder, so the
			// lower edge always gets ty1 and the upper edge ty2.
			switch (i % 2) {
			case (0): {
				// triangle 1
				dl.add_vertex(0, 0, 0, c.r, c.g, c.b, alpha, tx, ty1);
				dl.add_vertex(0, 0, 0, c.r, c.g, c.b, alpha, tx, ty2);
				dl.add_vertex(0, 0, 0, c.r, c.g, c.b, alpha, tx, ty1);
			}
				break;
			case (1): {
				// triangle 2
				dl.add_vertex(0, 0, 0, c.r, c.g, c.b, alpha, tx, ty2);
				dl.add_vertex(0, 0, 0, c.r, c.g, c.b, alpha, tx, ty2);
				dl.add_vertex(0, 0, 0, c.r, c.g, c.b, alpha, tx, ty1);
			}
				break;
			}
		}

		dl.create_buffer();
		for (int i = 0; i < length; i++) {
			effectField[i][0] = new Vector3();
			effectField[i][1] = new Vector3();
			effectField[i][2] = new Vector3();
			effectField[i][3] = new Vector3();
		}
	}

	// the update-routine of the effect
	void createQuad(int index, Vector3 pos, Vector3 dir, Vector3 right,
			Vector3 up) {
		effectAnimationCounter = offsetForEffect + this.positionInEnemyPositionStore;
		
		p.copy(pos);
		d.copy(dir); // reused
		r.copy(right);
		u.copy(up); // reused

		float spiralSize = 0.1f;

		// Both offsets stay within plus or minus spiralSize; randX shifts along up, randY along
		// right.
		float randX = FloatMath.sin((offsetForEffect + this.positionInEnemyPositionStore)
				* 0.0353f)
				* spiralSize;
		float randY = FloatMath.cos((offsetForEffect + this.positionInEnemyPositionStore)
				* 0.0417f)
				* spiralSize;

		dummy.copy(u);
		dummy.scale(randX);

		p.add(p, dummy);

		dummy.copy(r);
		dummy.scale(randY);
		p.add(p, dummy);

		// u is the same field addQuad passed in, so this scaling changes the caller's vector too;
		// addQuad rebuilds it on every call.
		float height = 0.15f;
		u.scale(height);
		p1.copy(u);

		// p1 = p - 0.075 * u and p2 = p + 0.075 * u, an edge 0.15 long centred on p.
		p1.scale(-0.5f);
		p1.add(p1, p);

		p2.add(p1, u);

		p1.vz += 0.1f; // position correction to position of enemy
		p2.vz += 0.1f; // position correction to position of enemy

		// 1. the actual vertices of the quad, oriented as "up"
		effectField[index][0].set(p1.vx, p1.vy, p1.vz);
		effectField[index][1].set(p2.vx, p2.vy, p2.vz);

		// 2. "glue" the last quad to quad of the last cycle
		int new_no = index - 1;
		// Slot 0 joins onto slot 49, closing the ring. The previous slot must already hold the
		// last edge, so quads have to be created in index order.
		if (new_no < 0) {
			new_no = length - 1;
		}
		Vector3 eF2 = effectField[new_no][0];
		Vector3 eF3 = effectField[new_no][1];

		effectField[index][2].set(eF2.vx, eF2.vy, eF2.vz);
		effectField[index][3].set(eF3.vx, eF3.vy, eF3.vz);
	}

	void addQuad(int index) {
		// Reads entries n and n + 1 of the store, where n = position / discretization truncated,
		// so the store must hold entry n + 1. Example: position 2.5 with discretization 1.0 blends
		// entries 2 and 3 at 0.5.
		float discretization = Globals.timeDiscretizationUsedForAvatarMovingSaving;

		// first perform synchronizing with position of enemy
		p.copy(enemyPositionStore.get((int) (positionInEnemyPositionStore / discretization)));
		d.copy(enemyPositionStore.get((int) (positionInEnemyPositionStore / discretization) + 1));
		// interpolate between the two stored positions
		float rest = positionInEnemyPositionStore / discretization
				- (int) (positionInEnemyPositionStore / discretization);
		float factor = rest;
		d.sub(d, p);
		d.scale(factor);
		p.add(p, d);

		positionOfEnemy.copy(p);
		// Ring of the last 50 interpolated positions; the counter always points at the slot
		// written next.
		this.positionOfEnemyWithoutSnakeEffectStore[this.positionOfEnemyWithoutSnakeEffectStoreCounter]
				.copy(positionOfEnemy);
		this.positionOfEnemyWithoutSnakeEffectStoreCounter++;
		if (this.positionOfEnemyWithoutSnakeEffectStoreCounter >= this.positionOfEnemyWithoutSnakeEffectStoreLastPositionMAX) {
			this.positionOfEnemyWithoutSnakeEffectStoreCounter = 0;
		}

		// Uses the smoothed positions stored on the previous call, so the direction lags one call
		// behind.
		d.sub(actualPositionOfEnemy, oldPositionOfEnemy);
		d.normalize();

		u.set(0, 0, 1);
		
		// create fake "up"-vector
		float pp = (offsetForEffect + this.positionInEnemyPositionStore);
		// x and y reach plus or minus 4 against a z of 1, so after normalizing, the up vector
		// mostly tilts sideways; pp = 0 gives about (0, 0.970, 0.243).
		u.set(FloatMath.sin(pp * 0.063f) * 4.0f,
				FloatMath.cos(pp * 0.072f) * 4.0f, 1.0f);
 
		u.normalize();

		r.cross(d, u);
		r.normalize();

		// smooth motion
		oldPositionOfEnemy.copy(this.actualEffectPos);
		// Moves the effect 20% of the remaining gap per call; a gap of 1.0 shrinks to 0.8 after
		// one call and to about 0.11 after ten.
		dummy.sub(this.positionOfEnemy, this.actualEffectPos);
		dummy.scale(0.2f);
		this.actualEffectPos.add(this.actualEffectPos, dummy);
 	 
		actualPositionOfEnemy.copy(this.actualEffectPos);

		createQuad(index, this.actualEffectPos, d, r, u);
	}

	/**
	 * Uploads only the slot written this frame; the other 49 keep earlier frames' vertices, and
	 * together they form the trail.
	 */
	void refreshDisplayList() {
		FastFloatBuffer buffer = dl.mVertexBuffer;

		// renderEffect has already advanced effectFieldPos, so the newest quad sits one slot back.
		int p = effectFieldPos - 1;
		if (p < 0)
			p = length - 1;

		for (int i = 0; i < quadVertexOrder.length; ++i) {
			int i1 = p * 3 * 6 + 0 + i * 3;

			temporaryFloatBuffer[i * 3 + 0] = effectField[p][quadVertexOrder[i]].vx;
			temporaryFloatBuffer[i * 3 + 1] = effectField[p][quadVertexOrder[i]].vy;
			temporaryFloatBuffer[i * 3 + 2] = effectField[p][quadVertexOrder[i]].vz;
		}

		// Each slot holds 6 vertices of 3 floats, so slot 4 starts at float 72.
		int pos = p * 3 * 6 + 0 + 0;
		buffer.position(pos);
		buffer.put(temporaryFloatBuffer);
	}

	/**
	 * Returns Vector3.Zero for the first 50 calls. After that it returns the position stored
	 * colorChangerHowManyEnemy entries back: 1 is the newest, while 0 and 50 both give the oldest.
	 * Only delays from 0 to 50 always land inside the store.
	 */
	public Vector3 getPositionOfAvatar(int colorChangerHowManyEnemy) {
		// the first values are irrelevant, zero is returned while settling down
		Vector3 whatToReturn = null;
		if (this.snakeEinpendelnCounter > 0) {
			this.snakeEinpendelnCounter--;
			whatToReturn = Vector3.Zero;
		} else {
			// get the stored avatar position with the given delay
			int s = this.positionOfEnemyWithoutSnakeEffectStoreCounter
					- colorChangerHowManyEnemy;
			if (s < 0)
				s += this.positionOfEnemyWithoutSnakeEffectStoreLastPositionMAX;
			// Returns the store's own entry, which addQuad overwrites once the ring comes back
			// round to it.
			whatToReturn = this.positionOfEnemyWithoutSnakeEffectStore[s];
		}
		return whatToReturn;
	}

	public void renderEffect(EnemyPositionStore enemyPositionStore, int positionInEnemyPositionStore, float timeScale) {
		this.enemyPositionStore = enemyPositionStore;
		this.timeScale = timeScale;
		GL10 gl = MyGL.gl;
		this.positionInEnemyPositionStore = positionInEnemyPositionStore * this.timeScale;

		// add a fresh created quad (ring)
		this.addQuad(this.effectFieldPos);
		// The quad is written before the position advances, and refreshDisplayList reads the slot
		// just behind it.
		this.effectFieldPos++;
		this.effectFieldPos = this.effectFieldPos
				% SnakeEffectEnemy.length;

		this.refreshDisplayList();

		// Setup state for drawing a continuous set of triangles
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

		gl.glEnable(GL10.GL_TEXTURE_2D);

		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_DST_ALPHA);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		gl.glEnable(GL10.GL_BLEND); // Turn Blending On
		// Depth writes are off while the translucent ribbon draws and are switched back on
		// afterwards.
		gl.glDepthMask(false);

		dl.render_buffer();
		gl.glDepthMask(true);

		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glDisable(GL10.GL_FOG);
		gl.glEnable(GL10.GL_DEPTH_TEST);

		// Only the client arrays are disabled again; GL_TEXTURE_2D and GL_BLEND stay enabled after
		// return.
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);

		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);

		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

	}
}
