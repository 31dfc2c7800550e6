/*
 * Runs one frame of play: playStep turns the steering input and slowdown flag into the avatar's
 * speed and steering force, moves the avatar twice through the level tile, eases the camera
 * direction and roll, renders the level and then draws the rival ghosts. While the run is live,
 * the avatar position is sampled every few frames into enemyActualPositionStore. Both the sampling
 * and the ghost replay read the shared frame counter in Globals as their clock. The reset methods
 * choose how much of that run state restarts: all of it, only the avatar and look direction, or
 * the avatar at its last checkpoint.
 */
package com.bravalix.veloxfree.engine;

import com.bravalix.veloxfree.arch.Globals;
import com.bravalix.veloxfree.arch.MyGL;
import com.bravalix.veloxfree.level.Level;
import com.bravalix.veloxfree.math.Vector3;
import com.bravalix.veloxfree.menu.GlobalsLevels;
import com.bravalix.veloxfree.menu.GlobalsMenu;

public class Engine
{
  public Level                   level;
  public Avatar                  avatar;
  SnakeEffectEnemy               snakeEffectEnemyPB;
  public SnakeEffectEnemy        snakeEffectEnemyToWin;
  public SnakeEffectEnemy        snakeEffectEnemyToWin2;
  public SnakeEffectEnemy        snakeEffectEnemyToWin3;
  public EnemyPositionStore      enemyToWinPositionStore;
  public EnemyPositionStore      enemyPBPositionStore;
  public EnemyPositionStore      enemyActualPositionStore;
  public CheckpointTimeStore     checkpointTimeStoreActual;
  public CheckpointTimeStore     checkpointTimeStoreToWin;
  public CheckpointTimeStore     checkpointTimeStorePB;
  /**
   * Camera roll shared by all engines; each frame it keeps 90% of its value, adds the steering
   * input and is clamped to the range -6 to 6.
   */
  public static float            rotation_actual = 0.0f;
  Vector3                        eye;
  Vector3                        lookAt;
  /**
   * Scratch vector reused each frame for the avatar's latest movement direction.
   */
  Vector3                        dummy;
  /**
   * Smoothed unit view direction that lags behind the avatar's direction of travel.
   */
  Vector3                        actual_look_at;

  public Engine(boolean drawTestLevel)
  {
    eye = new Vector3();
    lookAt = new Vector3();
    dummy = new Vector3();
    actual_look_at = new Vector3();
    snakeEffectEnemyPB = new SnakeEffectEnemy(0);
    snakeEffectEnemyToWin = new SnakeEffectEnemy(1);
    snakeEffectEnemyToWin2 = new SnakeEffectEnemy(0);
    snakeEffectEnemyToWin3 = new SnakeEffectEnemy(0);
    avatar = new Avatar();
    level = new Level(drawTestLevel, avatar);
    enemyActualPositionStore = new EnemyPositionStore();
    checkpointTimeStoreActual = new CheckpointTimeStore(checkpointTimeStoreToWin, checkpointTimeStorePB);
    checkpointTimeStoreToWin = new CheckpointTimeStore();
  }

  /**
   * Returns the avatar to its reset state, zeroes the view direction and starts a new position
   * recording, but leaves the frame counter and checkpoint times running.
   */
  public void reset()
  {
    avatar.reset();
    actual_look_at.zero();
    enemyActualPositionStore = new EnemyPositionStore();
  }

  /**
   * Restarts a run from the start, so the frame counter, position recording and checkpoint times
   * all begin again. The view direction is seeded from the avatar position and normalized on the
   * next playStep.
   */
  public void resetStart()
  {
    avatar.resetStartPosition();
    actual_look_at.copy(avatar.pos);
    enemyActualPositionStore = new EnemyPositionStore();
    Globals.frameTimeCounter = 0;
    checkpointTimeStoreActual = new CheckpointTimeStore(checkpointTimeStoreToWin, checkpointTimeStorePB);
    avatar.actionElement.reset();
  }

  /**
   * Only the avatar and view direction move back; recordings and the frame counter carry on, so
   * the run time keeps counting.
   */
  public void resetLastCheckpoint()
  {
    avatar.resetLastCheckpointPosition();
    actual_look_at.copy(avatar.pos);
  }

  public void playStep(float moveLeftRight, boolean slowdown)
  {
    float act_vel, control_onIce_factor;
    boolean onIce;
    // During the start sequence no physics runs and the counter stands still, but the camera and
    // rendering below still run each frame.
    if (GlobalsMenu.inGameStartSequenceHenceNoIntegration == false)
    {
      Globals.frameTimeCounter++;
      // With timeDiscretizationUsedForAvatarMovingSaving at 4, positions are stored at frames 4,
      // 8, 12 and so on; recording stops once the finish is reached.
      if ((Globals.frameTimeCounter % Globals.timeDiscretizationUsedForAvatarMovingSaving == 0)
          && (checkpointTimeStoreActual.finishReached == false))
      {
        enemyActualPositionStore.add(avatar.pos);
      }
      onIce = false;
      act_vel = avatar.v.length();
      control_onIce_factor = 1.0f;
      if (avatar.ass != null)
      {
        // action element 10 is ice
        if (avatar.ass.shape.actionElement == ActionElement.ACTION_Ice)
        {
          control_onIce_factor = Globals.controlOnIceFactor;
          onIce = true;
        }
      }
      // On the ground, steering below speed 1 scales with speed squared, so speed 0.5 gives a
      // quarter of full steering; in the air the ice factor does not apply.
      if (avatar.floor_contact)
        if (act_vel < 1.0f)
        {
          avatar.controlForceFactor = (Globals.controlInContact * moveLeftRight * (act_vel * act_vel)) * control_onIce_factor;
        }
        else
        {
          avatar.controlForceFactor = Globals.controlInContact * moveLeftRight * control_onIce_factor;
        }
      else
      {
        avatar.controlForceFactor = Globals.controlInAir * moveLeftRight;
      }

      // acceleration
      if (avatar.floor_contact)
      {
        if (!slowdown)
        {
          // Closes a fixed fraction of the gap to velocityMax each frame; speed 10, max 20, factor
          // 0.1 and no ice gives 11.
          act_vel = act_vel + (Globals.velocityMax - act_vel) * Globals.controlVelocityAccelerationFactor * control_onIce_factor;
        }
        else
        {
          // Braking is ignored on ice; in the air neither accelerating nor braking changes speed.
          if (!onIce) act_vel = act_vel * Globals.controlVelocityBreakFactor;
        }
      }

      if (act_vel < Globals.velocityMin)
      {
        act_vel = Globals.velocityMin;
      }
      avatar.v.normalize();
      avatar.v.scale(act_vel);
      avatar.move(level.tile, checkpointTimeStoreActual);
      // second physics step per frame
      avatar.move(level.tile, checkpointTimeStoreActual);
    }

    // ## ANIMATE CAMERA ##
    dummy.sub(avatar.pos, avatar.oldpos);
    dummy.normalize();
    dummy.scale(Globals.Anim_lookAt_animation_speed);
    // Blends the old view direction with the new one by Anim_lookAt_animation_speed and
    // renormalizes; with 0.1 the result is 90% old plus 10% new direction.
    actual_look_at.scale(1.0f - Globals.Anim_lookAt_animation_speed);
    actual_look_at.add(actual_look_at, dummy);
    actual_look_at.normalize();
    // The eye sits at the previous position and looks one unit along the smoothed direction.
    eye.copy(avatar.oldpos);
    lookAt.add(eye, actual_look_at);
    rotation_actual = rotation_actual * 0.9f + Globals.AnimCurveCameraFactor * moveLeftRight;
    if (rotation_actual > 6.0f) rotation_actual = 6.0f;
    if (rotation_actual < -6.0f) rotation_actual = -6.0f;

    // ## RENDER SCENARIO ##
    MyGL.renderLevel(eye, lookAt, avatar.up, rotation_actual, level, avatar);
    // Ghosts are drawn at the current frame count so their replay follows the elapsed run time.
    renderAvatarAtTimeCounter(Globals.frameTimeCounter);
  }

  /**
   * Draws the rival to beat at a fixed rate of 1 over the level's time scale. The personal-best
   * ghost's rate comes from the ratio of its checkpoint times to the rival's, interpolated between
   * the checkpoints around time. With PB times 100 and 200, rival times 80 and 180, and time 150,
   * the ratios are 1.25 and about 1.11. Halfway gives about 1.18, so the factor passed is about
   * 0.85.
   */
  public void renderAvatarAtTimeCounter(final int time)
  {
    float slope_x;
    final float timeScaleWinOfActualLevel = GlobalsLevels.getRivalTimeScaleFactor(GlobalsMenu.getActualLevelID());

    int checkpointtimeWin;
    float slope_checkpoints, slope_slope_factor, finaltimeWin;
    int x0;

    // enemy_to_beat
    final float scale = 1.0f / timeScaleWinOfActualLevel;
    if (enemyToWinPositionStore != null)
    {
      snakeEffectEnemyToWin.renderEffect(enemyToWinPositionStore, time, scale);
    }

    // draw enemy_to_push
    if ((checkpointTimeStorePB != null) && (checkpointTimeStoreToWin != null))
    {
      if (checkpointTimeStorePB.getNoOfCheckpoints() > 0)
      {
        int x1;

        finaltimeWin = checkpointTimeStoreToWin.getFinalTime();
        int slope_x0 = 0;
        float slope_checkpoints0 = 1.0f;
        // Default when time is past every PB checkpoint: the end point is the rival's final time
        // scaled, paired with the last checkpoint.
        int slope_x1 = (int) (finaltimeWin * timeScaleWinOfActualLevel);
        float slope_checkpoints1;
        int check_nearest = checkpointTimeStorePB.getNoOfCheckpoints() - 1;

        for (x0 = 0, x1 = checkpointTimeStorePB.getNoOfCheckpoints(); x0 < x1; x0++)
        {
          int xtmp = checkpointTimeStorePB.getCheckpointTime(x0);
          if (xtmp > time)
          {
            slope_x1 = xtmp;
            check_nearest = x0;
            // Jumps the loop counter to its end so the first checkpoint later than time is the one
            // kept.
            x0 = x1; // next checkpoint found
          }
        }

        // Before the first checkpoint the interpolation starts from time 0 with ratio 1.
        if (check_nearest > 0) // not behind first checkpoint?
        {
          checkpointtimeWin = checkpointTimeStoreToWin.getCheckpointTime((check_nearest - 1));
          slope_x0 = checkpointTimeStorePB.getCheckpointTime((check_nearest - 1));
          slope_checkpoints0 = (float) slope_x0 / (float) checkpointtimeWin;
        }
        slope_checkpoints1 = (float) slope_x1 / (float) checkpointTimeStoreToWin.getCheckpointTime(check_nearest);

        // ready for rendering
        slope_x = (time - slope_x0) / (float) (slope_x1 - slope_x0);
        slope_checkpoints = slope_checkpoints0 + (slope_checkpoints1 - slope_checkpoints0) * slope_x;
        slope_slope_factor = 1.0f / slope_checkpoints;
        if (enemyPBPositionStore != null)
        {
          snakeEffectEnemyPB.renderEffect(enemyPBPositionStore, time, slope_slope_factor);
        }
      }
    }
  }
}
