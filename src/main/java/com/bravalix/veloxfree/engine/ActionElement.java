/*
 * Turns tiles that carry an action element into game behaviour and extra geometry, then applies
 * those actions during play. During level building, adaptSegmentAndFillActionElementValues runs
 * once per segment. It recolours and textures the segment, gives adjacent checkpoint tiles one
 * shared id, records start and beam positions, and appends marker polygons to static vertex, index
 * and facts lists that addActionRenderList2RenderList later moves into the caller's render lists.
 * After building, initialize sizes the checkpoint flags from the counted checkpoints and reset
 * loads the rounds and checkpoints to go. At run time handleAction changes speed, control,
 * gravity, fog, ground force or position through shared Globals, handleActionCounter ends timed
 * fog and bounce effects, and restoreOriginalParameters undoes them from the values saved at
 * construction.
 */
package com.bravalix.veloxfree.engine;

import com.bravalix.veloxfree.arch.Globals;
import com.bravalix.veloxfree.arch.MyGL;
import com.bravalix.veloxfree.graphics.Color;
import com.bravalix.veloxfree.graphics.Colors;
import com.bravalix.veloxfree.graphics.TextureAtlas;
import com.bravalix.veloxfree.graphics.TextureAtlasPos;
import com.bravalix.veloxfree.level.ParameterListCallback;
import com.bravalix.veloxfree.level.Tile;
import com.bravalix.veloxfree.math.MyInt;
import com.bravalix.veloxfree.math.Vector3;
import com.bravalix.veloxfree.menu.GlobalsMenu;
import com.bravalix.veloxfree.menu.MyToastMessages;
import com.bravalix.veloxfree.segment.Segment;
import com.bravalix.veloxfree.segment.VertexFacts;

import java.util.ArrayList;

//Actions
public class ActionElement extends ParameterListCallback {
    /**
     * Flat x, y, z floats, three per vertex, so its size divided by 3 is the vertex count that
     * addTriangle uses as its index base. These lists are static and shared by every instance; the
     * constructor clears them and addActionRenderList2RenderList empties them after copying.
     */
    static ArrayList<Float> action_list_vertices = new ArrayList<Float>();
    /**
     * Triangle indices, three per triangle, counted from the first vertex of action_list_vertices.
     */
    static ArrayList<Integer> action_list_indices = new ArrayList<Integer>();
    /**
     * One entry per vertex, kept in step with action_list_vertices so that entry i describes
     * vertex i.
     */
    static ArrayList<VertexFacts> action_list_vertices_facts = new ArrayList<VertexFacts>();

    // action definitions
    public final static int ACTION_SpeedNormal = 1;
    public final static int ACTION_SpeedUp = 2;
    public final static int ACTION_SpeedDown = 3;
    public final static int ACTION_NormalControl = 4;
    public final static int ACTION_InverseControl = 5;
    public final static int ACTION_GravityNormal = 6;
    public final static int ACTION_GravityInverse = 7;
    public final static int ACTION_GravityLow = 8;
    public final static int ACTION_GravityHi = 9;
    public final static int ACTION_StartIntenseFog = 11;
    public final static int ACTION_Ice = 10;
    public final static int ACTION_StartBounceMode = 13;
    /**
     * Beam pairs: touching x_1 sends the avatar to the position saved for x_2, and touching x_2
     * sends it back to x_1.
     */
    public final static int ACTION_Beam1_1 = 20;
    public final static int ACTION_Beam1_2 = 21;
    public final static int ACTION_Beam2_1 = 22;
    public final static int ACTION_Beam2_2 = 23;
    public final static int ACTION_Beam3_1 = 24;
    public final static int ACTION_Beam3_2 = 25;
    /**
     * Level data may store a checkpoint as 99 or as 1000 plus its index; both handleAction and
     * adaptSegmentAndFillActionElementValues treat any value of 1000 or more as this case.
     */
    public final static int ACTION_Checkpoint = 99;
    public final static int ACTION_Goal = 100;
    /**
     * The three start kinds differ only in the round count they write into noOfRounds during
     * building; in play all three behave alike.
     */
    public final static int ACTION_Start_1Rounds = 101;
    public final static int ACTION_Start_2Rounds = 102;
    public final static int ACTION_Start_3Rounds = 103;

    /**
     * Extra lift added to the start and checkpoint respawn heights on top of Globals.ForceDist; at
     * zero it adds nothing.
     */
    final static float deltaHeight_for_startPosition = 0.0f;
    /**
     * Frames left until bounce mode ends. handleAction sets it to actionBounceModeForNFrames and
     * handleActionCounter counts it down; an idle counter rests at -1.
     */
    public static int actionBounceModeForNFramesCounter = 0;
    /**
     * Frames left until intense fog ends, driven the same way as the bounce counter.
     */
    public static int actionFogForNFramesCounter = 0;

    /**
     * Rounds still to drive, including the current one. reset loads it from noOfRounds, each start
     * crossing with all checkpoints done lowers it, and the goal counts only when it is 1 or less.
     */
    public static int gameRoundsToGo = 0;

    // action parameters.
    public static float velocitySpeedUp = 4.0f;
    /**
     * Speed magnitudes the speed actions give the avatar; the direction of travel is kept.
     */
    public static float velocitySpeedDown = 1.0f;
    /**
     * Frame counts, not seconds: each handleActionCounter call removes one frame.
     */
    public static int actionBounceModeForNFrames = 800;
    /**
     * Copied into Globals.ForceIntensity, ForceDamping and ForceDist while bounce mode runs.
     */
    public static float bounceMode_F = 2.5f;
    public static float bounceModeDamping = -0.1f;
    public static float bounceModeDistance = 0.2f;
    public static int actionFogForNFrames = 800;
    /**
     * Copied into the Globals fog settings while intense fog runs.
     */
    public static int actionFogMode = 2;
    public static float actionFogStart = 0f;
    public static float actionFogEnd = 2.0f;
    public static float actionFogDensity = 0.01f;
    public static int noActionForNFramesMax = 30; // for repeat delay
    /**
     * Factors applied to the gravity saved at construction, so 0.5 gives half gravity and -1 flips
     * its sign.
     */
    public static float actionGravityInverse = -1.0f;
    public static float actionGravityLow = 0.5f;
    public static float actionGravityHi = 2.0f;
    public static float actionAlpha = 0.6f;
    /**
     * Colour ids of the three beam pairs, used both for the tile colour and for the beam polygons.
     */
    public static int ColorID_Beamer1 = 4;
    public static int ColorID_Beamer2 = 5;
    public static int ColorID_Beamer3 = 6;
    /**
     * Built from presets when the class loads; parameterCallback may later replace them with plain
     * ids.
     */
    public static int ColorID_GoodAction = Colors.getColorIDfromPreset(Colors.Presets.GREEN);
    public static int ColorID_BadAction = Colors.getColorIDfromPreset(Colors.Presets.RED);
    /**
     * Height above the surface and vertical size of the start, checkpoint and goal marker quads,
     * passed to polygonsAddAlphaQuadZDirection.
     */
    public static float graphicsStartEndCheckHeight = 0.5f; // relative height
    public static float graphicsStartEndCheckScaleZ = 0.3f;
    /**
     * With height 0 and scale 1, the gravity markers stand from the surface up one unit.
     */
    public static float graphicsGravityHiLoInvHeight = 0;
    public static float graphicsGravityHiLoInvScaleZ = 1;
    public static float graphicsBeamScaleXY = 0.5f; // beam radius relative to the segment size

    /**
     * Total rise of the beam spiral across all its triangles.
     */
    public static float graphicsBeamHeight = 1f;
    /**
     * Triangles per beam. Each one spans a full diameter, so stepping through half a turn covers
     * the whole circle.
     */
    public static int graphicsBeamDiscretization = 12;

    /**
     * Round count of the level, set by the first start tile built after construction. Later start
     * tiles leave it alone, because their cases only write while it is still 0.
     */
    public static int noOfRounds = 0;

    /**
     * Spawn point at the start tile centre, and the facing (0,-1,0) turned by that tile's contour.
     */
    public static Vector3 StartPos = new Vector3();
    public static Vector3 StartDirection = new Vector3();

    /**
     * Spawn point and facing of the checkpoint most recently reached for the first time, worked
     * out the same way as StartPos.
     */
    public static Vector3 LastCheckpointPos = new Vector3();
    public static Vector3 LastCheckpointDirection = new Vector3();

    boolean[] checkpointReached; // sized to noOfCheckpoints in initialize()
    /**
     * Checkpoints still missing in the current round. Each first touch of a checkpoint lowers it,
     * and start and goal act only when it is 0.
     */
    int gameCheckpointsToReachThisRound;
    /**
     * Count of distinct checkpoint ids handed out so far. It is also the next index, since the
     * next id is 1000 plus this count.
     */
    int noOfCheckpoints = 0;

    /**
     * Fog colour as it was at construction, copied back when intense fog ends or when parameters
     * are restored.
     */
    Color store_fogColor = new Color(0.0f, 0.0f, 0.0f, 0.0f);
    /* all relevant action graphics store values to restore original status */
    float store_gravity = Globals.g;
    /**
     * Field initializers read Globals when the object is created, so these hold the level's values
     * only if construction happens before any action changes them.
     */
    float store_controlInAir = Globals.controlInAir;
    float store_controlInContact = Globals.controlInContact;
    float store_controlInContactZFactor_AgainstGravity = Globals.controlInContactZFactor_AgainstGravity;
    int store_fogMode = Globals.FogMode;
    float store_fogDistanceStart = Globals.FogStart;
    float store_fogDistanceEnd = Globals.FogEnd;
    float store_fogDensity = Globals.FogDensity;
    float store_FGroundIntensity;
    float store_FGroundDamping;
    float store_FGroundDistance;
    /* action graphics store - END */

    public ActionElement() {
        // remember the original environment parameters, because graphic changes
        // will be overwritten by game actions now..
        store_fogColor.copy(Colors.getColor(Colors.Presets.FOG));

        // The force values are captured here in the body. Bounce mode overwrites these three
        // Globals, and handleActionCounter copies them back.
        store_FGroundIntensity = Globals.ForceIntensity;
        store_FGroundDamping = Globals.ForceDamping;
        store_FGroundDistance = Globals.ForceDist;

        actionBounceModeForNFramesCounter = 0;
        actionFogForNFramesCounter = 0;

        // only reset in new game
        noOfRounds = 0;
        // Reset before segments are built, because adaptSegmentAndFillActionElementValues counts
        // and numbers checkpoints from zero.
        noOfCheckpoints = 0;
        action_list_vertices.clear();
        action_list_indices.clear();
        action_list_vertices_facts.clear();
    }

    /**
     * Clears every reached flag. checkpointReached must already exist, so initialize has to run
     * first.
     */
    public void checkpointsClean() {
        for (int i = 0; i < checkpointReached.length; i++) {
            checkpointReached[i] = false;
        }
    }

    /**
     * Writes every saved gravity, control, fog and force value back to Globals, undoing all action
     * effects at once. The timed counters are left as they are.
     */
    public void restoreOriginalParameters() {
        Globals.g = store_gravity;
        Globals.controlInAir = store_controlInAir;
        Globals.controlInContact = store_controlInContact;
        Globals.controlInContactZFactor_AgainstGravity = store_controlInContactZFactor_AgainstGravity;

        Globals.FogMode = store_fogMode;
        Globals.FogStart = store_fogDistanceStart;
        Globals.FogEnd = store_fogDistanceEnd;
        Globals.FogDensity = store_fogDensity;
        Colors.getColor(Colors.Presets.FOG).copy(store_fogColor);
        Globals.ForceIntensity = store_FGroundIntensity;
        Globals.ForceDamping = store_FGroundDamping;
        Globals.ForceDist = store_FGroundDistance;
    }

    /**
     * Applies the effect of the action the avatar touched. Values of 1000 or more are checkpoints
     * and map to 99, while the original value is kept to find the flag index. Speed actions keep
     * the direction and set only the length. Control and gravity actions always work from the
     * saved values, so touching gravity low twice still gives half gravity rather than a quarter,
     * and inverse control touched twice stays inverted.
     */
    public void handleAction(int action, Avatar avatar, CheckpointTimeStore checkpointTimeStore) {
        int newAction;
        if(action >= 1000){
            newAction = 99;
        }else{
            newAction = action;
        }
        switch (newAction) {
            case ACTION_SpeedNormal:
                avatar.v.normalize();
                avatar.v.scale(Globals.velocityMax);
                break;
            case ACTION_SpeedUp:
                avatar.v.normalize();
                avatar.v.scale(velocitySpeedUp);
                MyToastMessages.postMessage(GlobalsMenu.messageGameSpeedUp);
                break;
            case ACTION_SpeedDown:
                avatar.v.normalize();
                avatar.v.scale(velocitySpeedDown);
                MyToastMessages.postMessage(GlobalsMenu.messageGameSpeedDown);
                break;
            case ACTION_NormalControl:
                Globals.controlInAir = store_controlInAir;
                Globals.controlInContact = store_controlInContact;
                Globals.controlInContactZFactor_AgainstGravity = store_controlInContactZFactor_AgainstGravity;
                MyToastMessages.postMessage(GlobalsMenu.messageGameControlNormal);
                break;
            case ACTION_InverseControl:
                Globals.controlInAir = -store_controlInAir;
                Globals.controlInContact = -store_controlInContact;
                Globals.controlInContactZFactor_AgainstGravity = -store_controlInContactZFactor_AgainstGravity;
                MyToastMessages.postMessage(GlobalsMenu.messageGameControlInverse);
                break;
            case ACTION_GravityNormal:
                Globals.g = store_gravity;
                MyToastMessages.postMessage(GlobalsMenu.messageGameGravityNormal);
                break;
            case ACTION_GravityInverse:
                Globals.g = actionGravityInverse * store_gravity;
                MyToastMessages.postMessage(GlobalsMenu.messageGameGravityInverse);
                break;
            case ACTION_GravityLow:
                Globals.g = actionGravityLow * store_gravity;
                MyToastMessages.postMessage(GlobalsMenu.messageGameGravityLow);
                break;
            case ACTION_GravityHi:
                Globals.g = actionGravityHi * store_gravity;
                MyToastMessages.postMessage(GlobalsMenu.messageGameGravityHi);
                break;
            case ACTION_Ice:
                break;
            // Switches to intense fog and starts its countdown; handleActionCounter restores the
            // saved fog when the count reaches zero.
            case ACTION_StartIntenseFog:
                Globals.FogMode = actionFogMode;
                Globals.FogEnd = actionFogEnd;
                Globals.FogStart = actionFogStart;
                Globals.FogDensity = actionFogDensity;
                actionFogForNFramesCounter = actionFogForNFrames;
                // The fog preset colour is overwritten in place with black, while store_fogColor
                // keeps the earlier value.
                Colors.getColor(Colors.Presets.FOG).copy(Colors.getColor(Colors.Presets.BLACK));
                MyToastMessages.postMessage(GlobalsMenu.messageGameFogOn);
                MyGL.setFog(true);
                break;
            // Follows the same pattern as fog, applied to the ground force; no message is posted
            // here.
            case ACTION_StartBounceMode:
                Globals.ForceIntensity = bounceMode_F;
                Globals.ForceDamping = bounceModeDamping;
                Globals.ForceDist = bounceModeDistance;
                actionBounceModeForNFramesCounter = actionBounceModeForNFrames;
                break;
            case ACTION_Beam1_1:
                // The two-argument add sets avatar.pos from the partner tile's saved position and
                // avatar.fr_pos, so 1_1 leads to 1_2 and 1_2 leads back to 1_1.
                avatar.pos.add(BeamPos1_2, avatar.fr_pos);
                MyToastMessages.postMessage(GlobalsMenu.messageGameBeamed);
                break;
            case ACTION_Beam1_2:
                avatar.pos.add(BeamPos1_1, avatar.fr_pos);
                MyToastMessages.postMessage(GlobalsMenu.messageGameBeamed);
                break;
            case ACTION_Beam2_1:
                avatar.pos.add(BeamPos2_2, avatar.fr_pos);
                MyToastMessages.postMessage(GlobalsMenu.messageGameBeamed);
                break;
            case ACTION_Beam2_2:
                avatar.pos.add(BeamPos2_1, avatar.fr_pos);
                MyToastMessages.postMessage(GlobalsMenu.messageGameBeamed);
                break;
            case ACTION_Beam3_1:
                avatar.pos.add(BeamPos3_2, avatar.fr_pos);
                MyToastMessages.postMessage(GlobalsMenu.messageGameBeamed);
                break;
            case ACTION_Beam3_2:
                avatar.pos.add(BeamPos3_1, avatar.fr_pos);
                MyToastMessages.postMessage(GlobalsMenu.messageGameBeamed);
                break;
            case ACTION_Checkpoint:

                // checkpoint actions carry their id as 1000 + index
                if (checkpointReached[action - 1000]) {
                    // checkpoint already reached
                } else {
                    // Example: action 1002 marks flag 2. Only the first touch in a round counts,
                    // so staying on the tile or moving across its same-id neighbours does not
                    // lower the count again.
                    checkpointReached[action - 1000] = true;
                    gameCheckpointsToReachThisRound--;
                    checkpointTimeStore.postMessage(GlobalsMenu.messageGameCheckpointReached);
                    MyToastMessages.postMessage(GlobalsMenu.messageGameCheckpointReached);

                    Segment ss = avatar.ass;
                    if (ss != null) {
                        // The facing starts as (0,-1,0) and is turned by the segment's contour.
                        // The position is the tile centre lifted to the surface height plus the
                        // ground force distance. Nothing is stored when the avatar has no segment.
                        LastCheckpointDirection.set(0, -1, 0);// (dx,dy)
                        ss.contour.wholeContourShapeTransformation(
                                LastCheckpointDirection, 0);

                        LastCheckpointPos.set(ss.ax + 0.5f, ss.ay + 0.5f, ss.az + ss.getHeight(new Vector3(0.5f, 0.5f, 0)) + Globals.ForceDist + deltaHeight_for_startPosition);
                    }

                }
                break;
            case ACTION_Goal:
                // The finish counts only on the last round and only once every checkpoint of that
                // round is reached; otherwise crossing the goal does nothing.
                if (gameRoundsToGo <= 1) {
                    if (gameCheckpointsToReachThisRound == 0) {
                        checkpointTimeStore.postMessage(GlobalsMenu.messageGameFinishReached);
                        MyToastMessages.postMessage(GlobalsMenu.messageGameFinishReached);
                    }
                }
                break;
            case ACTION_Start_1Rounds:
            case ACTION_Start_2Rounds:
            case ACTION_Start_3Rounds:
                // Crossing start with more than one round left and every checkpoint done begins
                // the next round. Example with 3 rounds: crossings take gameRoundsToGo from 3 to 2
                // to 1, after which start does nothing and the goal can finish.
                if (gameRoundsToGo > 1) {
                    if (gameCheckpointsToReachThisRound == 0) {
                        // restart level => make things again possible
                        checkpointsClean();
                        gameCheckpointsToReachThisRound = noOfCheckpoints;
                        gameRoundsToGo--;
                        MyToastMessages.postMessage(GlobalsMenu.messageGameStartPosReached);
                    }
                }
                break;
        }
    }

    // on every frame call
    public void handleActionCounter() {
        // any Countdown counter avoid action??
        if (ActionElement.actionBounceModeForNFramesCounter >= 0) { // bounce
            // mode
            ActionElement.actionBounceModeForNFramesCounter--;
            // Counters idle at 0 or -1. A call at 0 moves the counter to -1 without restoring, and
            // negative counters are skipped. When set to 800, the restore runs on the 800th call
            // after.
            if (ActionElement.actionBounceModeForNFramesCounter == 0) {
                // restore level standard parameters
                Globals.ForceIntensity = store_FGroundIntensity;
                Globals.ForceDamping = store_FGroundDamping;
                Globals.ForceDist = store_FGroundDistance;
            }
        }
        // Fog counts down the same way. On restore, MyGL.setFog(true) is called, just as when the
        // fog started.
        if (ActionElement.actionFogForNFramesCounter >= 0) { // fog mode
            ActionElement.actionFogForNFramesCounter--;
            if (ActionElement.actionFogForNFramesCounter == 0) {
                // restore level standard parameters
                Globals.FogMode = store_fogMode;
                Globals.FogStart = store_fogDistanceStart;
                Globals.FogEnd = store_fogDistanceEnd;
                Globals.FogDensity = store_fogDensity;
                Colors.getColor(Colors.Presets.FOG).copy(store_fogColor);
                MyGL.setFog(true);
            }
        }
    }

    /**
     * Starts a fresh run: clears the flags and loads the round and checkpoint totals counted
     * during building. initialize must have run first.
     */
    public void reset() {
        for (int i = 0; i < checkpointReached.length; i++) {
            checkpointReached[i] = false;
        }
        gameRoundsToGo = noOfRounds;
        gameCheckpointsToReachThisRound = noOfCheckpoints;
    }

    /**
     * Call this after every segment has gone through adaptSegmentAndFillActionElementValues,
     * because the array length is the checkpoint count at this moment. A checkpoint counted later
     * would index past the end.
     */
    public void initialize() {
        checkpointReached = new boolean[noOfCheckpoints];
    }

    /* ************************************************************************************************ */
    /* Dynamic Polygon Generation */
    /* ************************************************************************************************ */

    private static final int getTexture(TextureAtlasPos tap) {
        // Maps an atlas position to the texture number stored in a contour's TextureID.
        return TextureAtlas.getTextureNumberFromTextureAtlas(tap);
    }

    /**
     * Picks the marker texture from the segment's raw action value, before
     * adaptSegmentAndFillActionElementValues rewrites checkpoint ids. A checkpoint tile therefore
     * gets this texture only while it still reads 99. Values of 1000 and up, Ice, and unknown
     * values leave TextureID unchanged.
     */
    private static void setTexture(Segment ss) {

        int i = (int) ss.shape.rotation_z;

        switch (ss.shape.actionElement) {
            case ACTION_SpeedUp:
                ss.contour.TextureID = getTexture(TextureAtlasPos.ACT_ARROW_UP);
                break;
            case ACTION_SpeedDown:
                ss.contour.TextureID = getTexture(TextureAtlasPos.ACT_ARROW_UP);
                break;
            case ACTION_NormalControl:
                // There is no break here: normal control falls into the next case, which sets the
                // same texture.
                ss.contour.TextureID = getTexture(TextureAtlasPos.ACT_ARROW_UPDOWN);
            case ACTION_InverseControl:
                ss.contour.TextureID = getTexture(TextureAtlasPos.ACT_ARROW_UPDOWN);
                break;
            case ACTION_GravityNormal:
                ss.contour.TextureID = getTexture(TextureAtlasPos.ACT_ARROW_UPDOWN);
                break;
            case ACTION_GravityInverse:
                ss.contour.TextureID = getTexture(TextureAtlasPos.ACT_ARROW_UPDOWN);
                break;
            case ACTION_StartIntenseFog:
                ss.contour.TextureID = getTexture(TextureAtlasPos.ACT_FOG);
                break;
            case ACTION_StartBounceMode:
                ss.contour.TextureID = getTexture(TextureAtlasPos.ACT_BOUNCE);
                break;
            case ACTION_GravityLow:
                ss.contour.TextureID = getTexture(TextureAtlasPos.ACT_ARROW_UPDOWN);
                break;
            case ACTION_GravityHi:
                ss.contour.TextureID = getTexture(TextureAtlasPos.ACT_ARROW_UPDOWN);
                break;

            case ACTION_Checkpoint:
                ss.contour.TextureID = getTexture(TextureAtlasPos.ACT_KARO);
                break;
            case ACTION_Goal:
                ss.contour.TextureID = getTexture(TextureAtlasPos.ACT_KARO);
                break;
            case ACTION_Start_1Rounds:
                ss.contour.TextureID = getTexture(TextureAtlasPos.ACT_KARO);
                break;
            case ACTION_Start_2Rounds:
                ss.contour.TextureID = getTexture(TextureAtlasPos.ACT_KARO);
                break;
            case ACTION_Start_3Rounds:
                ss.contour.TextureID = getTexture(TextureAtlasPos.ACT_KARO);
                break;
            case ACTION_Ice:
                break;
            default:
                break;
        }
    }

    /**
     * Appends one triangle to the static action lists as three new vertices, never shared with
     * earlier ones. The normal is either the shared up vector or the normalised cross product of
     * b-a and c-a, so its side follows the winding a, b, c.
     */
    private void addTriangle(Vector3 a, Vector3 b, Vector3 c, int colorID, int textureID, float texAX, float texAY, float texBX, float texBY, float texCX, float texCY, int type, boolean useNormalUp) {
        Vector3 normal;
        dummy1.sub(b, a);
        dummy2.sub(c, a);
        if (useNormalUp) {
            normal = normalUp;
        } else {
            normal = new Vector3();
            normal.cross(dummy1, dummy2);
            normal.normalize();
        }

        // This is the vertex count before adding, used as the first index. Example: with 18 floats
        // already stored, offs is 6 and this triangle gets indices 6, 7 and 8.
        int offs = action_list_vertices.size() / 3;
        action_list_vertices.add(a.vx);
        action_list_vertices.add(a.vy);
        action_list_vertices.add(a.vz);
        action_list_vertices.add(b.vx);
        action_list_vertices.add(b.vy);
        action_list_vertices.add(b.vz);
        action_list_vertices.add(c.vx);
        action_list_vertices.add(c.vy);
        action_list_vertices.add(c.vz);
        action_list_indices.add(offs);
        action_list_indices.add(offs + 1);
        action_list_indices.add(offs + 2);

        // All three facts share one normal object. With useNormalUp that object is the static
        // normalUp, so changing that vector would change every such vertex.
        VertexFacts vf_a = new VertexFacts(null, normal, colorID, type, textureID, texAX, texAY);
        VertexFacts vf_b = new VertexFacts(null, normal, colorID, type, textureID, texBX, texBY);
        VertexFacts vf_c = new VertexFacts(null, normal, colorID, type, textureID, texCX, texCY);
        action_list_vertices_facts.add(vf_a);
        action_list_vertices_facts.add(vf_b);
        action_list_vertices_facts.add(vf_c);
    }

    // Z-Direction requires a special process
    private void polygonsAddAlphaQuadZDirection(Segment ss, int colorID, int textureID, float height, float scaleZ) {

        // Builds a vertical quad across the tile at local y 0.5, running from x 0 to x 1, with
        // each corner transformed by the contour and placed on the surface height at that point. A
        // and B sit at height, C and D at height plus scaleZ, and then all four move to the
        // segment origin. Example with the start values 0.5 and 0.3: the quad spans from 0.5 to
        // 0.8 above the surface.
        dummy.set(0, 0.5f, 0); // (dx,dy)
        ss.contour.wholeContourShapeTransformation(dummy);
        vecA.set(dummy.vx, dummy.vy, ss.getHeight(dummy) + height);

        dummy.set(1, 0.5f, 0); // (dx,dy)
        ss.contour.wholeContourShapeTransformation(dummy);
        vecB.set(dummy.vx, dummy.vy, ss.getHeight(dummy) + height);

        dummy.set(1, 0.5f, 0); // (dx,dy)
        ss.contour.wholeContourShapeTransformation(dummy);
        vecC.set(dummy.vx, dummy.vy, ss.getHeight(dummy) + height + scaleZ);

        dummy.set(0, 0.5f, 0); // (dx,dy)
        ss.contour.wholeContourShapeTransformation(dummy);
        vecD.set(dummy.vx, dummy.vy, ss.getHeight(dummy) + height + scaleZ);

        vecA.add(ss.ax, ss.ay, ss.az);
        vecB.add(ss.ax, ss.ay, ss.az);
        vecC.add(ss.ax, ss.ay, ss.az);
        vecD.add(ss.ax, ss.ay, ss.az);

        // Triangles A-B-C and A-C-D form the quad. The texture corners for A, B, C and D are
        // (1,1), (0,1), (0,0) and (1,0), with type 5 and the up normal.
        addTriangle(vecA, vecB, vecC, colorID, textureID, 1, 1, 0, 1, 0, 0, 5, true);
        addTriangle(vecA, vecC, vecD, colorID, textureID, 1, 1, 0, 0, 1, 0, 5, true);

    }

    /**
     * Builds a rising spiral fan at the tile centre. Each triangle runs from a circle point
     * through the centre to the opposite point, and the angle steps by pi divided by the
     * discretization. Example with 12 and scale 0.5: i=0 puts A at local (1.0,0.5) and C at
     * (0,0.5), both at height 0, and the centre at 1/12 of graphicsBeamHeight. The points stay in
     * untransformed tile coordinates.
     */
    private void polygonsAddBeam(Segment ss, int BeamNo) {
        int discretization = graphicsBeamDiscretization;
        final float height = graphicsBeamHeight;
        final float scaleXY = graphicsBeamScaleXY;
        float h0, h1;

        for (int i = 0; i < discretization; i++) {

            // The angle runs from 0 up to, but not including, pi.
            float xx = ((float) i / discretization) * (float) Math.PI;
            float x = (float) Math.cos(xx);
            float y = (float) Math.sin(xx);
            x *= scaleXY;
            y *= scaleXY;

            // h0 and h1 are this slice's lower and upper fractions of the beam height; the outer
            // points use h0 and the centre uses h1.
            h0 = ((float) i / discretization);
            h1 = ((float) (i + 1) / discretization);

            dummy.set(0.5f + x, 0.5f + y, 0);
            vecA.set(0.5f + x, 0.5f + y, ss.getHeight(dummy) + h0 * height);
            dummy.set(0.5f, 0.5f, 0); // (dx,dy)  CENTERPOINT
            vecB.set(0.5f, 0.5f, ss.getHeight(dummy) + h1 * height);
            dummy.set(-x + 0.5f, -y + 0.5f, 0); // (dx,dy)
            vecC.set(-x + 0.5f, -y + 0.5f, ss.getHeight(dummy) + h0 * height);
            vecA.add(ss.ax, ss.ay, ss.az);
            vecB.add(ss.ax, ss.ay, ss.az);
            vecC.add(ss.ax, ss.ay, ss.az);

            // The start value 4 stays only when BeamNo is not 1, 2 or 3.
            int colorID = 4;
            if (BeamNo == 1)
                colorID = ColorID_Beamer1;
            if (BeamNo == 2)
                colorID = ColorID_Beamer2;
            if (BeamNo == 3)
                colorID = ColorID_Beamer3;

            int textureID = TextureAtlas.getTextureNumberFromTextureAtlas(TextureAtlasPos.FARBVERLAUF_EINSEITIG);
            int type = 5;

            addTriangle(vecA, vecB, vecC, colorID, textureID, 0, 0, 0.5f, 1, 0, 0, type, true);

        }
    }

    // appends the collected action polygons to the given render lists and clears them
    public static void addActionRenderList2RenderList(ArrayList<Float> list_vertices, ArrayList<Integer> list_indices, ArrayList<VertexFacts> list_vertices_facts, MyInt offset) {
        // Copies every vertex and its facts into the caller's lists, shifts the indices by the
        // caller's current vertex count, and moves that count on. Example: offset 100 and 6 action
        // vertices put the indices at 100 to 105 and leave offset at 106.
        int offs = offset.get();
        final int offs_start = offset.get();
        int size;
        size = ActionElement.action_list_vertices.size() / 3;

        for (int i = 0; i < size; i++) {
            int id = i * 3;
            list_vertices.add(ActionElement.action_list_vertices.get(id));
            list_vertices.add(ActionElement.action_list_vertices.get(id + 1));
            list_vertices.add(ActionElement.action_list_vertices.get(id + 2));
            list_vertices_facts.add(ActionElement.action_list_vertices_facts.get(i));
            offs++;
        }

        size = ActionElement.action_list_indices.size();
        for (int i = 0; i < size; i++) {
            // Uses offs_start rather than offs, because offs has already moved past the copied
            // vertices.
            list_indices.add(ActionElement.action_list_indices.get(i) + offs_start);
        }

        offset.set(offs);

        // The lists are emptied here, so a second call adds nothing until segments are built
        // again.
        ActionElement.action_list_vertices.clear(); // performance because if
        // vertices not needed
        // anymore!!
        ActionElement.action_list_indices.clear();
        ActionElement.action_list_vertices_facts.clear();

    }

    /**
     * The per-segment building step. The colour starts as the good-action colour and the texture
     * is set from the raw value. Each case may then override the colour, record positions, count
     * rounds or checkpoints, and append marker polygons to the static action lists.
     */
    public void adaptSegmentAndFillActionElementValues(Segment ss, Tile tile) {
        int action = ss.shape.actionElement;

        ss.shape.colorID = ColorID_GoodAction;
        setTexture(ss);

        // Only the local copy is mapped; ss.shape.actionElement keeps its value until a checkpoint
        // id is written below.
        if (action >= 1000) {
            action = ACTION_Checkpoint;
        }

        switch (action) {
            case ACTION_Checkpoint:
                //first check if a neighbor of this checkpoint has a same checkpoint id
                //reminder: checkpoint ids start at 1000
                int newCheckpointID = noOfCheckpoints + 1000;
                // Adjacent checkpoint tiles, including diagonal ones on the same level, share one
                // id. A neighbour counts only when its value lies from 1000 up to below
                // newCheckpointID, meaning an id already handed out. Neighbours still at 99, or
                // missing, are ignored. If several match, the last one in loop order wins.
                boolean NeighborCheckpointFound = false;
                for (int xx = -1; xx <= 1; xx++) {
                    for (int yy = -1; yy <= 1; yy++) {
                        if (xx != 0 || yy != 0) {
                            Segment ss_neighbor = tile.getSegment(ss.ax + xx, ss.ay + yy, ss.az);
                            if (ss_neighbor != null && ss_neighbor.shape.actionElement < newCheckpointID) {
                                if (ss_neighbor.shape.actionElement >= 1000) {
                                    ss.shape.actionElement = ss_neighbor.shape.actionElement;
                                    NeighborCheckpointFound = true;
                                }
                            }
                        }
                    }
                }
                //fresh checkpoint id -> increase total
                if (!NeighborCheckpointFound) {
                    // Example: with two ids already given, this tile becomes 1002 and
                    // noOfCheckpoints becomes 3. A tile next to it built later copies 1002, and
                    // the count stays at 3.
                    ss.shape.actionElement = newCheckpointID;
                    noOfCheckpoints++;
                }
                polygonsAddAlphaQuadZDirection(ss, ColorID_GoodAction, TextureAtlas.getTextureNumberFromTextureAtlas(TextureAtlasPos.CHECKPOINT), graphicsStartEndCheckHeight,
                        graphicsStartEndCheckScaleZ);

                break;
            case ACTION_Goal:
                ss.shape.colorID = ColorID_BadAction;
                polygonsAddAlphaQuadZDirection(ss, ColorID_BadAction, TextureAtlas.getTextureNumberFromTextureAtlas(TextureAtlasPos.FINISH),
                        graphicsStartEndCheckHeight, graphicsStartEndCheckScaleZ);
                break;
            case ACTION_Start_1Rounds:
                // The cases fall through. Each start kind sets noOfRounds only while it is 0, so
                // the first start tile built fixes the round count, and all three kinds then share
                // the direction, position and quad code below.
                noOfRounds = 1;
            case ACTION_Start_2Rounds:
                if (noOfRounds == 0)
                    noOfRounds = 2;
            case ACTION_Start_3Rounds:
                if (noOfRounds == 0)
                    noOfRounds = 3;

                ss.shape.colorID = ColorID_BadAction;

                // direction of start is implicit by model specification (the
                // direction with which it will be build)
                StartDirection.set(0, -1, 0);// (dx,dy)
                // StartPos is the tile centre at surface height plus the hover distance. Any later
                // start tile overwrites both StartPos and StartDirection.
                ss.contour.wholeContourShapeTransformation(StartDirection, 0);
                StartPos.set(ss.ax + 0.5f, ss.ay + 0.5f, ss.az + ss.getHeight(new Vector3(0.5f, 0.5f, 0)) + Globals.ForceDist + deltaHeight_for_startPosition);
                ss.shape.colorID = ColorID_BadAction;
                polygonsAddAlphaQuadZDirection(ss, ColorID_BadAction, TextureAtlas.getTextureNumberFromTextureAtlas(TextureAtlasPos.START),
                        graphicsStartEndCheckHeight, graphicsStartEndCheckScaleZ);

                break;
            case ACTION_SpeedUp:
                break;
            case ACTION_SpeedDown:
                ss.shape.colorID = ColorID_BadAction;
                break;
            case ACTION_NormalControl:
                break;
            case ACTION_InverseControl:
                ss.shape.colorID = ColorID_BadAction;
                break;
            case ACTION_GravityHi:
                ss.shape.colorID = ColorID_GoodAction;
                polygonsAddAlphaQuadZDirection(ss, ColorID_GoodAction, TextureAtlas.getTextureNumberFromTextureAtlas(TextureAtlasPos.ACT_ARROW_UP),
                        graphicsGravityHiLoInvHeight, graphicsGravityHiLoInvScaleZ);
                break;
            case ACTION_GravityLow:
                ss.shape.colorID = ColorID_BadAction;
                polygonsAddAlphaQuadZDirection(ss, ColorID_BadAction, TextureAtlas.getTextureNumberFromTextureAtlas(TextureAtlasPos.ACT_ARROW_UP),
                        graphicsGravityHiLoInvHeight, graphicsGravityHiLoInvScaleZ);
                break;
            case ACTION_GravityInverse: // inverse
                ss.shape.colorID = ColorID_BadAction;
                polygonsAddAlphaQuadZDirection(ss, ColorID_BadAction, TextureAtlas.getTextureNumberFromTextureAtlas(TextureAtlasPos.ACT_ARROW_UPDOWN),
                        graphicsGravityHiLoInvHeight, graphicsGravityHiLoInvScaleZ);
                break;
            case ACTION_GravityNormal:
                ss.shape.colorID = ColorID_GoodAction;
                polygonsAddAlphaQuadZDirection(ss, ColorID_GoodAction, TextureAtlas.getTextureNumberFromTextureAtlas(TextureAtlasPos.ACT_ARROW_UPDOWN),
                        graphicsGravityHiLoInvHeight, graphicsGravityHiLoInvScaleZ);
                break;
            case ACTION_StartIntenseFog: // start intense fog
                ss.shape.colorID = ColorID_BadAction;
                break;
            case ACTION_StartBounceMode: // start bounce mode
                ss.shape.colorID = ColorID_BadAction;
                break;
            // POLYGON MODEL DIRECTLY
            case ACTION_Ice:
                // Ice adds the segment's own contour to the action lists, with the index base set
                // to the current vertex count so its indices follow the earlier triangles.
                ss.contour.addToRenderList(action_list_vertices, action_list_indices, action_list_vertices_facts, new MyInt(action_list_vertices.size() / 3), ss.shape,
                        ss.heightfield, ss.ax, ss.ay, ss.az, true);
                ss.shape.colorID = Colors.getColorIDfromPreset(Colors.Presets.ICE);
                break;
            //BEAM ACTIONS
            case ACTION_Beam1_1:
                // Each beam tile stores its segment origin for its partner to use in handleAction;
                // a second tile of the same kind overwrites it.
                BeamPos1_1.set(ss.ax, ss.ay, ss.az);
                ss.shape.colorID = ColorID_Beamer1;
                polygonsAddBeam(ss, 1);
                break;
            case ACTION_Beam1_2:
                BeamPos1_2.set(ss.ax, ss.ay, ss.az);
                ss.shape.colorID = ColorID_Beamer1;
                polygonsAddBeam(ss, 1);
                break;
            case ACTION_Beam2_1:
                BeamPos2_1.set(ss.ax, ss.ay, ss.az);
                ss.shape.colorID = ColorID_Beamer2;
                polygonsAddBeam(ss, 2);
                break;
            case ACTION_Beam2_2:
                BeamPos2_2.set(ss.ax, ss.ay, ss.az);
                ss.shape.colorID = ColorID_Beamer2;
                polygonsAddBeam(ss, 2);
                break;
            case ACTION_Beam3_1:
                BeamPos3_1.set(ss.ax, ss.ay, ss.az);
                ss.shape.colorID = ColorID_Beamer3;
                polygonsAddBeam(ss, 3);
                break;
            case ACTION_Beam3_2:
                BeamPos3_2.set(ss.ax, ss.ay, ss.az);
                ss.shape.colorID = ColorID_Beamer3;
                polygonsAddBeam(ss, 3);
                break;
        }
    }

    /* ParameterListCallback related values - START */
    public void getParameterList(ArrayList<Float> l, ArrayList<String> s) {
        // Builds the editable values and their labels, 28 entries, in the order parameterCallback
        // reads them back; any change must be made in both methods together.
        float eps = 0.1f;
        l.add(velocitySpeedUp);
        s.add("Act2 VEL SpeedUp");
        l.add(velocitySpeedDown);
        s.add("Act3 VEL SpeedDown");
        // Adding 0.1 to integer values keeps the float above the whole number, so the (int) cast
        // in parameterCallback returns it: 800 becomes 800.1, which casts back to 800.
        l.add((float) actionBounceModeForNFrames + eps);
        s.add("Act13 BounceMode For N Frames");
        l.add(bounceMode_F);
        s.add("Act Bounce Mode F");
        l.add(bounceModeDamping);
        s.add("Act Bounce Mode Damping");
        l.add(bounceModeDistance);
        s.add("Act Bounce Mode Distance");
        l.add((float) actionFogForNFrames + eps);
        s.add("Act11 Fog For N Frames");
        l.add((float) actionFogMode + eps);
        s.add("Act FogMode");
        l.add(actionFogStart);
        s.add("Act Fog Start");
        l.add(actionFogEnd);
        s.add("Act Fog End");
        l.add(actionFogDensity);
        s.add("Act Fog Density");
        l.add(noActionForNFramesMax + eps);
        s.add("After Act NO Act for N Frames");
        l.add(actionGravityInverse);
        s.add("Act7 Gravity Inverse");
        l.add(actionGravityLow);
        s.add("Act8 Gravity Low");
        l.add(actionGravityHi);
        s.add("Act9 Gravity Hi");
        l.add(actionAlpha);
        s.add("Act Color Alpha");

        l.add(ColorID_Beamer1 + eps);
        s.add("Act Color ID Beamer 1");
        l.add(ColorID_Beamer2 + eps);
        s.add("Act Color ID Beamer 2");
        l.add(ColorID_Beamer3 + eps);
        s.add("Act Color ID Beamer 3");
        l.add(ColorID_GoodAction + eps);
        s.add("Act Color ID GoodAction");
        l.add(ColorID_BadAction + eps);
        s.add("Act Color ID Bad Action");

        l.add(graphicsStartEndCheckHeight);
        s.add("Height StartCheckGoal");
        l.add(graphicsStartEndCheckScaleZ);
        s.add("ScaleZ StartCheckGoal");
        l.add(graphicsGravityHiLoInvHeight);
        s.add("Height GravityHiLoInv");
        l.add(graphicsGravityHiLoInvScaleZ);
        s.add("ScaleZ GravityHiLoInv");
        l.add((float) graphicsBeamDiscretization + eps);
        s.add("Beam Discretization");
        l.add(graphicsBeamHeight);
        s.add("Beam Height");
        l.add(graphicsBeamScaleXY);
        s.add("Beam ScaleXY");
    }

    /**
     * Reads the list by position with a running index c, so its length and order must match
     * getParameterList, and a shorter list makes get throw. Integer values are cast, which drops
     * the fraction.
     */
    @Override
    public void parameterCallback(ArrayList<Float> parameterList) {
        // restore all values
        int c = 0;
        velocitySpeedUp = parameterList.get(c++);
        velocitySpeedDown = parameterList.get(c++);
        actionBounceModeForNFrames = (int) parameterList.get(c++).floatValue();
        bounceMode_F = parameterList.get(c++);
        bounceModeDamping = parameterList.get(c++);
        bounceModeDistance = parameterList.get(c++);
        actionFogForNFrames = (int) parameterList.get(c++).floatValue();
        actionFogMode = (int) parameterList.get(c++).floatValue();
        actionFogStart = parameterList.get(c++);
        actionFogEnd = parameterList.get(c++);
        actionFogDensity = parameterList.get(c++);
        noActionForNFramesMax = (int) parameterList.get(c++).floatValue();
        actionGravityInverse = parameterList.get(c++);
        actionGravityLow = parameterList.get(c++);
        actionGravityHi = parameterList.get(c++);
        actionAlpha = parameterList.get(c++);
        ColorID_Beamer1 = (int) parameterList.get(c++).floatValue();
        ColorID_Beamer2 = (int) parameterList.get(c++).floatValue();
        ColorID_Beamer3 = (int) parameterList.get(c++).floatValue();
        ColorID_GoodAction = (int) parameterList.get(c++).floatValue();
        ColorID_BadAction = (int) parameterList.get(c++).floatValue();
        graphicsStartEndCheckHeight = parameterList.get(c++);
        graphicsStartEndCheckScaleZ = parameterList.get(c++);
        graphicsGravityHiLoInvHeight = parameterList.get(c++);
        graphicsGravityHiLoInvScaleZ = parameterList.get(c++);
        graphicsBeamDiscretization = (int) parameterList.get(c++).floatValue();
        graphicsBeamHeight = parameterList.get(c++);
        graphicsBeamScaleXY = parameterList.get(c++);
    }

    /* ParameterListCallback related values - END */

    /* ************************************************************************************************ */
    /* preprocessing Variables reused in method - START */
    /* ************************************************************************************************ */
    static Vector3 dummy = new Vector3();
    /**
     * Scratch vectors shared by all instances and overwritten on every call of the building
     * methods; their values carry no meaning between calls.
     */
    static Vector3 dummy1 = new Vector3();
    static Vector3 dummy2 = new Vector3();
    /**
     * Fixed up direction (0,0,1), used as the normal for every action triangle built with
     * useNormalUp.
     */
    static Vector3 normalUp = new Vector3(0, 0, 1);
    static Vector3 vecA = new Vector3();
    static Vector3 vecB = new Vector3();
    static Vector3 vecC = new Vector3();
    static Vector3 vecD = new Vector3();
    /**
     * Beam endpoints, each set when its tile is built and read when the partner tile is touched.
     */
    private static Vector3 BeamPos1_1 = new Vector3();
    private static Vector3 BeamPos1_2 = new Vector3();
    private static Vector3 BeamPos2_1 = new Vector3();
    private static Vector3 BeamPos2_2 = new Vector3();
    private static Vector3 BeamPos3_1 = new Vector3();
    private static Vector3 BeamPos3_2 = new Vector3();

    /* ************************************************************************************************ */
    /* preprocessing Variables reused in method - END */
    /* ************************************************************************************************ */

}
