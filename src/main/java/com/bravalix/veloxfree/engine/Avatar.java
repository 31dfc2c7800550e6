package com.bravalix.veloxfree.engine;

import com.bravalix.veloxfree.arch.Globals;
import com.bravalix.veloxfree.arch.MyGL;
import com.bravalix.veloxfree.arch.MyVibrate;
import com.bravalix.veloxfree.level.BalustradeNeighbors;
import com.bravalix.veloxfree.level.CollisionObject;
import com.bravalix.veloxfree.level.Tile;
import com.bravalix.veloxfree.math.Vector3;
import com.bravalix.veloxfree.math.Vector3Int;
import com.bravalix.veloxfree.segment.Segment;

import java.util.ArrayList;

/**
 * Player ball. Position is integrated from forces of the current segment, its neighbours,
 * collision objects and balustrades; ipx/ipy/ipz is the integer cell and fr_pos the offset inside
 * it.
 */
public class Avatar
{
	public Vector3 fr_pos;
	public Vector3 fr_pos_old;
	
	public Segment ass; 
	public Segment ass_old;
	
	public int ipx, ipy, ipz;
	private int old_ipx, old_ipy, old_ipz; //the element position before this move
	
	public boolean floor_contact = false;
	public boolean segment_switch = false; //was there a segment switch at this move
	
	Vector3 F = new Vector3();
	Vector3 FWithoutDamping = new Vector3();
	float controlForceFactor = 0.0f;
	
	public Vector3 pos = new Vector3();
	public Vector3 oldpos;
	public Vector3 v = new Vector3(); //velocity

	public Vector3 startPos = new Vector3(8.5f,0.5f,1.2f);
	public Vector3 startVelocity = new Vector3(0,Globals.velocityMax,0);

	private Vector3 static_velocity_dummy = new Vector3();

	public Vector3 up;
	public Vector3 right;

	public ActionElement actionElement;

	private int old_segment_ipx;
	private int old_segment_ipy;
	private int old_segment_ipz;
	private Vector3 old_segment_pos = new Vector3();
	
	static int noActionForNFramesCounter = 0;

	public Vector3 fr_pos_dummy = new Vector3();
	
	int collisionDetectionCounter = 0;
	
	static Vector3 GLOBALVelocity;
	
	Tile actualTile;
	
	public Avatar()
	{
		reset();
	};
	
	public void reset()
	{
		oldpos = new Vector3(); //set 0,0,0
		pos.copy(startPos);
		v.copy(startVelocity); 
		F.zero();
		
		fr_pos = new Vector3();
		fr_pos_old = new Vector3();
		up = new Vector3(0f,0f,1f);
		right = new Vector3(1f,0f,0f);
		static_velocity_dummy.zero();
		ass = null;
		ass_old = null;
	};
	
	public void resetStartPosition()
	{
		reset();
		
		pos.copy(ActionElement.StartPos);
		v.copy(ActionElement.StartDirection); 
		v.scale(Globals.velocityMin);
		// Places oldpos one velocity step behind pos, so the first move starts from a consistent
		// previous position.
		oldpos.sub(pos, v);	
		
		//the start position becomes the last checkpoint
		ActionElement.LastCheckpointPos.copy(pos);
		ActionElement.LastCheckpointDirection.copy(v);
		
		//clean the triggered action elements so the reset position starts without pending actions
		actionElement.checkpointsClean();
	}
	
	public void resetLastCheckpointPosition()
	{
		reset();

		pos.copy(ActionElement.LastCheckpointPos);
		v.copy(ActionElement.LastCheckpointDirection);
		v.scale(Globals.velocityMin);
		
		oldpos.sub(pos, v);
	}
	
	/**
	 * Returns the shared dummy vector, so the caller must use it before the next call that writes
	 * dummy.
	 */
	private Vector3 determineSegmentForce(final Segment ass, final Vector3 fr_pos)
	{
		dummy = ass.getForce(fr_pos, Globals.ForceDist);
		//if we have a force (difference) at this point on the segment
		if (dummy.length_sqr() > 0.00f)
		{
			floor_contact = true;
			dummy.scale(Globals.ForceIntensity);
			FWithoutDamping.add(FWithoutDamping, dummy);
			dummy.add(dummy, getDampingForce(dummy, Globals.ForceDamping));
		}
		
		return dummy;
	}
	
	private Vector3 addForceOfNeighbor(final int ix, final int iy, final int iz, final Vector3 fr_pos)
	{
		final Segment ss = actualTile.getSegment(ix, iy, iz);
		
		if (ss != null)
		{
			dummy = ss.getForce(fr_pos, Globals.ForceDist);
			if (dummy.length_sqr() > 0.00f)
			{
				floor_contact = true;
				dummy.scale(Globals.collisionForceIntensity);
				FWithoutDamping.add(FWithoutDamping, dummy);
				dummy.add(dummy, getDampingForce(dummy, Globals.collisionForceDamping));
			}
		}
		else
		{
			dummy.zero();
		}
		
		return dummy;
	}
	
	Vector3 dummy = new Vector3(); //class membership to not create class all the time
	Vector3 dummy_normal = new Vector3(); 
	/**
	 * When the velocity in use points into the surface (dot < 0), its inward component is removed
	 * from GLOBALVelocity. That is v on the first sub-step and static_velocity_dummy afterwards.
	 * Otherwise a zero vector is returned.
	 */
	private Vector3 getDampingForceVELOCITY(final Vector3 normal, float dampingFactor)
	{
		dummy_normal.copy(normal);
		dummy_normal.normalize();
		//difference is in direction of dummy
		
		float l = dummy_normal.dot(GLOBALVelocity); 
		if (l < 0)
		{
			// Counts down only on inward contacts, so vibration repeats at most once per 40 such
			// calls.
			if (collisionDetectionCounter > 0)
				collisionDetectionCounter--;
			
			//collision detection using a threshold:
			//compare the angle between segment difference (normal) and up vector
			
			v2n.set(dummy_normal.vx, dummy_normal.vy, dummy_normal.vz);
			v2d.set(up.vx, up.vy, up.vz);
			v2d.normalize();
			
			final float cosAlphaEquals = v2n.dot(v2d);
			final float alpha = (float) Math.acos(cosAlphaEquals);
			
			if (alpha > Globals.collisionDetectionThreshold)
			{
				if (collisionDetectionCounter == 0)
				{
					MyVibrate.Vibrate();
					collisionDetectionCounter = 40;
				}
				
				useCollisionVeclocityScale = true;
			}

			//remove the velocity component against the normal
			dummy_normal.scale(l);
			
			GLOBALVelocity.sub(GLOBALVelocity, dummy_normal);
		}
		else
		{
			dummy_normal.set(0,0,0);
		}

		return dummy_normal;
	}

	/**
	 * Also strips the inward velocity first, which may vibrate and flag the collision slowdown.
	 * The damping returned opposes only the inward part of v, scaled by dampingFactor.
	 */
	private Vector3 getDampingForce(final Vector3 normal, float dampingFactor)
	{
		// This call overwrites dummy_normal, which is recomputed below.
		getDampingForceVELOCITY(dummy, Globals.ForceDamping);
		
		dummy_normal.copy(normal);
		dummy_normal.normalize();
		//difference is in direction of dummy
		
		float l = dummy_normal.dot(v); 
		if (l < 0)
		{
			dummy_normal.scale(l);
			dummy_normal.scale(dampingFactor);
		}
		else
		{
			dummy_normal.set(0,0,0);
		}
		
		return dummy_normal;
	}

	public void integrate(final boolean use_gravity)
	{
		FWithoutDamping.zero();
		
		//ß=========	GRAVITY ETC FORCE ===========
		if (use_gravity)
		{
			dummy.copy(right);
			dummy.scale(controlForceFactor);
			F.add(F, dummy);
			
			// Only z is replaced: gravity plus the control z share scaled by
			// controlInContactZFactor_AgainstGravity.
			F.set(F.vx, F.vy, Globals.g + F.vz * Globals.controlInContactZFactor_AgainstGravity);
		}
		else
		{
			F.zero();
		}
		
		floor_contact = false;
		
		//ß=========	SEGMENT ===========
		if (ass != null)
		{
			F.add(F, determineSegmentForce(ass, fr_pos));
		}
				
		//ß=========	NEIGHBOUR SEGMENTS ===========
		//if we are in boundaries
		if (actualTile.isSegmentInBoundaries(ipx, ipy, ipz))
		{
			for (int x = -1; x <= 1; x++)
			for (int y = -1; y <= 1; y++)
			for (int z = -1; z <= 1; z++)
			{
				// The own cell is already handled through ass above.
				if (x == 0 && y == 0 && z == 0) continue;
				
				//if the element is there (not simulated)
				if (actualTile.perSegmentTransition[ipx][ipy][ipz] != null)
				if (actualTile.perSegmentTransition[ipx][ipy][ipz].getUseNormalsOfNeighbor(x,y,z) )
				{
					fr_pos_dummy.copy(fr_pos);
					// Shifts the offset into the neighbour's local frame. For example, fr_pos
					// (0.3,0.5,0.2) with x=1 becomes (-0.7,0.5,0.2).
					fr_pos_dummy.vx -= x; fr_pos_dummy.vy -= y; fr_pos_dummy.vz -= z; 
					
					Vector3 Fadd = addForceOfNeighbor(ipx + x, ipy + y, ipz + z, fr_pos_dummy);
					
					F.add(F, Fadd);
				}
			}			
		}
				
		//ß=========	COLLISION HELPER ===========
		if (actualTile.isSegmentInBoundaries(ipx, ipy, ipz))
		{
			// Collision objects take the world position pos, not the in-cell offset.
			ArrayList<CollisionObject> pscl = actualTile.perSegmentCollisionList.perSegmentCollisionObjectList[ipx][ipy][ipz];
			
			//per CollisionObject
			if (pscl != null)
			for (int i = 0, size = pscl.size(); i < size; i++)
			{
				final CollisionObject actualCollisionObject = pscl.get(i); //access using List
				
				dummy.copy(actualCollisionObject.getForce(pos));
								
				if (dummy.length_sqr() > 0)
				{
					floor_contact = true;
					dummy.scale(Globals.collisionForceIntensity);
					FWithoutDamping.add(FWithoutDamping, dummy);
					dummy.add(dummy, getDampingForce(dummy, Globals.collisionForceDamping));
					F.add(F, dummy);
				}
				//else do NOTHING don't add anything
			}
		}
					
		//ß=========	BALUSTRADE ===========
		if (actualTile.isSegmentInBoundaries(ipx, ipy, ipz))
		{
			BalustradeNeighbors bn = actualTile.balustradeNeighbors[ipx][ipy][ipz];
			
			if (bn != null)
			{
				//for all of the balustrade neighbors
				for (int i = 0, size = bn.balustradeNeighbors.size(); i < size; i++)
				{
					final Vector3Int ddx = bn.balustradeNeighbors.get(i); //access using list
					// Every listed balustrade neighbour is expected to hold a segment; s is
					// dereferenced without a check.
					final Segment s = actualTile.getSegment(ipx + ddx.x, ipy + ddx.y, ipz + ddx.z);
					
					fr_pos_dummy.copy(fr_pos); fr_pos_dummy.vx -= ddx.x; fr_pos_dummy.vy -= ddx.y; fr_pos_dummy.vz -= ddx.z; //subtract location
					dummy.copy(s.shape.getBalustradeForce(fr_pos_dummy));
					
					if (dummy.length_sqr() > 0)
					{
						dummy.scale(Globals.BalustradeForceIntensity);
						FWithoutDamping.add(FWithoutDamping, dummy);
						dummy.add(dummy, getDampingForce(dummy, Globals.BalustradeForceDamping));
						F.add(F, dummy);
					}
				}
			}
		}
		
					
		// From here F is a velocity change for one time step.
		F.scale(Globals.dt);
		
		if (use_gravity)
		{
			v.add(v, F); //do euler integration
		}
		else
		{
			// Later sub-steps accumulate their own velocity and move pos by it directly, while
			// still adding F to v.
			static_velocity_dummy.add(static_velocity_dummy, F);
			dummy.copy(static_velocity_dummy);
			v.add(v, F);
			dummy.scale(Globals.dt);
			pos.add(pos, dummy);
		}
	} //integrate
	
	public void determinePosOfInSegment(Tile tile, CheckpointTimeStore checkpointTimeStore)
	{
		old_ipx = ipx; old_ipy = ipy; old_ipz = ipz; //save old position
		// The int cast truncates toward zero, so positions in (-1,1) all map to cell 0.
		ipx = (int)pos.vx;
		ipy = (int)pos.vy;
		ipz = (int)pos.vz;
		
		if (ipx == old_ipx && ipy == old_ipy && ipz == old_ipz)
		{
			segment_switch = false;
		}
		else
		{
			segment_switch = true;
			old_segment_ipx = old_ipx;
			old_segment_ipy = old_ipy;
			old_segment_ipz = old_ipz;
			old_segment_pos.copy(oldpos);
		}
		
		fr_pos_old.copy(fr_pos);
		fr_pos.vx = pos.vx - ipx;
		fr_pos.vy = pos.vy - ipy;
		fr_pos.vz = pos.vz - ipz;
		
		//remember old segment (before going into new one)
		ass_old = ass;
		//get the segment
		ass = tile.getSegment(ipx, ipy, ipz);
			
			//if the noActionForNFramesCounter >0, means that the action element 
			//was already processed and we shouldn't re-process it
			if (noActionForNFramesCounter > 0)
			{
				noActionForNFramesCounter--;
			}
			else
			{
				//check if the avatar just went into a new segment, and if so, 
				//check if it contains an action and process it
				if (segment_switch && ass != null)
				{
					int action = (ass.shape.actionElement);
					
					if (action > 0)
					{
						//process the action
						actionElement.handleAction(action, this, checkpointTimeStore);
	
						//mark the noActionForNFramesCounter at its maximum
						noActionForNFramesCounter = ActionElement.noActionForNFramesMax;
					}
				}
			}
	}
	
	private void integrateVelToPos()
	{
		dummy.copy(v);
		dummy.scale(Globals.dt * Globals.VelocityIntegrationFactor);
		pos.add(pos, dummy);
	}
	
	Vector3 v2n = new Vector3();
	Vector3 v2d = new Vector3();
	
	boolean useCollisionVeclocityScale = false;
	
	public void move(Tile tile, CheckpointTimeStore checkpointTimeStore)
	{	
		actionElement.handleActionCounter();
		
		actualTile = tile;
		
		//preprocess the position in segment. Don't need to do it every integration
		determinePosOfInSegment(tile, checkpointTimeStore);
		
		// Saved after determinePosOfInSegment, so old_segment_pos above receives the previous
		// move's position.
		oldpos.copy(pos); //save the last position
		
		for (int i = 0; i < Globals.NumberOfIntegrationsPerStep; i++)
		{
			//the following integrations use their own velocity, not the one modified by the damping force
			if (i == 0)
			{
				// GLOBALVelocity aliases v here, so the damping in the first sub-step edits v
				// directly.
				GLOBALVelocity = v;
				static_velocity_dummy.zero();
			}
			else
			{
				GLOBALVelocity = static_velocity_dummy;
			}

			integrate(i == 0); //gravity and control force only in the first integration
			
			if (i == 0)
			{
				integrateVelToPos();
			}
		} //end of integration for loop
		
		if (useCollisionVeclocityScale)
		{
			useCollisionVeclocityScale = false;
			v.scale(Globals.collisionDetectionVelScale);
		}
		
		right.cross(up, v);
		right.normalize();

		up.cross(v, right);
		up.normalize();
		
		if (floor_contact) //only interpolate up vector when on floor
		{
			// A larger Anim_UpVectorSpeed weights the old up more against the unit force
			// direction, so up turns more slowly.
			up.scale(Globals.Anim_UpVectorSpeed);
			
			// newUp aliases F, so normalizing also changes F. F's x and y carry into the next
			// first-sub-step integrate.
			Vector3 newUp = F;
			newUp.normalize();
			up.add(up, newUp);
			up.normalize();
		}
	}
	
	public void render()
	{
		MyGL.renderCube(pos, 0.3f);
	}
}
