/*
 * Holds a level as a 3D grid of segments plus per-cell adjacency tables, and turns that grid into
 * GPU-ready geometry. createRenderingBuffer runs the whole pipeline. It measures the occupied
 * bounds, registers action elements on the avatar, and fills the collision, transition and
 * balustrade tables. It then gathers vertices and indices from segments, collision objects and
 * action elements, lights them in doLighting, and splits the indices into at most four direct
 * buffer sets through createBuffer. The per-vertex working arrays exist only during that call;
 * render afterwards just draws the stored buffer sets.
 */
package com.bravalix.veloxfree.level;

import com.bravalix.veloxfree.arch.Globals;
import com.bravalix.veloxfree.arch.MyGL;
import com.bravalix.veloxfree.engine.ActionElement;
import com.bravalix.veloxfree.engine.Avatar;
import com.bravalix.veloxfree.graphics.Color;
import com.bravalix.veloxfree.graphics.Colors;
import com.bravalix.veloxfree.graphics.Lights;
import com.bravalix.veloxfree.graphics.TextureAtlas;
import com.bravalix.veloxfree.graphics.TextureAtlasPos;
import com.bravalix.veloxfree.math.MyInt;
import com.bravalix.veloxfree.math.Vector2;
import com.bravalix.veloxfree.math.Vector3;
import com.bravalix.veloxfree.menu.GlobalsMenu;
import com.bravalix.veloxfree.segment.Segment;
import com.bravalix.veloxfree.segment.VertexFacts;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

/******************************************************************
 ********************TILE**************************************
 ******************************************************************/
public class Tile {

    /**
     * At most four buffer sets exist per tile; render draws only the first no_of_used_buffers of
     * them.
     */
    static final int bufferMax = 4;
    /**
     * Maximum index entries per buffer set; 28635 is a multiple of three, so chunk boundaries fall
     * between index triples. A level with more than 4 * 28635 = 114540 indices gets no buffers
     * built in createRenderingBuffer.
     */
    static final int oneBufferMaxEntries = 28635;

    /**
     * Bounds of occupied cells start at inverted sentinels so the first segment found sets them;
     * createRenderingBuffer resets and recomputes them, and they stay at the sentinels if the grid
     * is empty.
     */
    public int level_max_x = Integer.MIN_VALUE;
    public int level_min_x = Integer.MAX_VALUE;
    public int level_max_y = Integer.MIN_VALUE;
    public int level_min_y = Integer.MAX_VALUE;
    public int level_max_z = Integer.MIN_VALUE;
    public int level_min_z = Integer.MAX_VALUE;

    /**
     * Collision objects are both fed into perSegmentCollisionList and appended to the render
     * geometry in createRenderingBuffer.
     */
    public ArrayList<CollisionObject> collisionObjects = new ArrayList<CollisionObject>();

    /* The Array which contains all segments of this sector/level */
    public int ms_x;
    public int ms_y;
    public int ms_z;
    /**
     * Indexed [x][y][z] by each segment's own ax/ay/az; empty cells are null.
     */
    public Segment ss[][][];
    public PerSegmentTransition[][][] perSegmentTransition;
    public BalustradeNeighbors[][][] balustradeNeighbors;
    public PerSegmentCollisionList perSegmentCollisionList;

    public void addCollisionObject(CollisionObject co) {
        this.collisionObjects.add(co);
    }

    /**
     * True only when 0 <= coordinate < size on all three axes, so for example x == ms_x is
     * outside.
     */
    public boolean isSegmentInBoundaries(int x, int y, int z) {
        if ((x < 0) || (y < 0) || (z < 0) || (x >= ms_x) || (y >= ms_y) || (z >= ms_z)) {
            return false;
        }
        return true;
    }

    Avatar avatar;

    /**
     * All three grids start with every cell null, and the collision list gets the same dimensions
     * so cell coordinates map one to one. A negative size makes the array creation throw
     * NegativeArraySizeException.
     */
    public Tile(int sizex, int sizey, int sizez, Avatar avatar) {

        this.avatar = avatar;

        this.ms_x = sizex;
        this.ms_y = sizey;
        this.ms_z = sizez;

        int t1[] = new int[3];
        t1[0] = this.ms_x;
        t1[1] = this.ms_y;
        t1[2] = this.ms_z;
        // Array.newInstance with the dims array builds the same rectangular array as new
        // Segment[ms_x][ms_y][ms_z].
        this.ss = (Segment[][][]) Array.newInstance(Segment.class, t1);

        int t3[] = new int[3];
        t3[0] = this.ms_x;
        t3[1] = this.ms_y;
        t3[2] = this.ms_z;
        this.perSegmentTransition = (PerSegmentTransition[][][]) Array.newInstance(PerSegmentTransition.class, t3);

        int t4[] = new int[3];
        t4[0] = this.ms_x;
        t4[1] = this.ms_y;
        t4[2] = this.ms_z;
        this.balustradeNeighbors = (BalustradeNeighbors[][][]) Array.newInstance(BalustradeNeighbors.class, t4);

        this.perSegmentCollisionList = new PerSegmentCollisionList(this.ms_x, this.ms_y, this.ms_z);

    }

    /**
     * Out-of-range coordinates give null instead of throwing, which lets neighbor scans such as
     * fillBalustradeNeighbors probe past the grid edge.
     */
    public Segment getSegment(int x, int y, int z) {
        if (x < 0 || y < 0 || z < 0 || x >= this.ms_x || y >= this.ms_y || z >= this.ms_z) {
            return null;
        }
        return this.ss[x][y][z];
    }

    /**
     * The segment is stored at its own anchor; one outside the grid is silently dropped, and one
     * placed in an occupied cell replaces the old entry.
     */
    public void addSegment(Segment s) {
        if (s.ax < 0 || s.ay < 0 || s.az < 0 || s.ax >= this.ms_x || s.ay >= this.ms_y || s.az >= this.ms_z) {
            return;
        }
        this.ss[s.ax][s.ay][s.az] = s;
    }

    public void removeSegment(int x, int y, int z) {
        // Out-of-range or already empty cells make this a no-op.
        if (getSegment(x, y, z) == null) {
            return;
        }
        this.ss[x][y][z] = null;
    }

    public Lights lights = new Lights();

    /**
     * Per-vertex working arrays, allocated in createRenderingBuffer with 4 color floats, 2 texture
     * floats and 3 position floats per vertex, and dropped again at its end.
     */
    public float colors[];
    public float colorsLight0[];
    /**
     * One shadow factor per vertex from Shadows.getShadows; unlike the other working arrays it is
     * kept after createRenderingBuffer returns.
     */
    float[] shadowField;
    float texture_coords[];
    float vertices[];

    /**
     * Computes texture coordinates and final colors for vertices [vertex_start, vertex_end). It
     * picks a base color from the segment or the vertex, runs the lights to fill colors and
     * colorsLight0, and sprinkles dirty points. It then adds light 0 with optional shadowing and
     * finally applies color smoothing. The working arrays must already be sized for the whole
     * vertex list.
     */
    public void doLighting(int actual_buffer,
            ArrayList<Float> list_vertices,
            ArrayList<Integer> list_indices,
            ArrayList<VertexFacts> list_vertices_facts,
            int vertex_start,
            int vertex_end,
            int indices_start,
            int indices_end) {

        // colorsChange spans the whole color array and is filled only when smoothing is on;
        // c_alpha holds one alpha per vertex of the full list.
        float[] colorsChange = new float[colors.length];
        float[] c_alpha = new float[list_vertices.size() / 3];

        // Positions are copied out of the boxed list only on the buffer-0 call; any other call
        // relies on this.vertices already holding them.
        if (actual_buffer == 0) {
            int laenge = list_vertices.size();

            for (int i = 0; i < laenge; i++) {
                this.vertices[i] = (float) list_vertices.get(i);
            }

        }

        for (int i = vertex_start; i < vertex_end; i++) {
            VertexFacts vf = list_vertices_facts.get(i);
            // The vertex's texture-local coordinates are mapped through its atlas entry into atlas
            // coordinates, written two floats per vertex.
            this.tex.vx = vf.tex_x;
            this.tex.vy = vf.tex_y;

            int TextureID = vf.texture;
            TextureAtlasPos tap = TextureAtlas.getTextureAtlasTextureFromNumber(TextureID);
            this.ta.getTexCoord(tap, this.tex, this.texResult);
            this.texture_coords[i * 2 + 0] = this.texResult.vx;
            this.texture_coords[i * 2 + 1] = this.texResult.vy;

        }
        GlobalsMenu.increaseLoadingCounter();

        for (int i = vertex_start; i < vertex_end; i++) {
            float fx = this.vertices[i * 3 + 0];
            float fy = this.vertices[i * 3 + 1];
            float fz = this.vertices[i * 3 + 2];
            // This local ss is the vertex's owning segment and hides the grid field of the same
            // name; it may be null for geometry not tied to a segment.
            Segment ss = list_vertices_facts.get(i).segment;

            int ix, iy, iz;
            // Without a segment, the cell is found by truncating the position toward zero, so
            // (2.7, 1.2, 0.9) gives cell (2, 1, 0).
            if (ss == null) {
                ix = (int) this.vertices[i * 3 + 0];
                iy = (int) this.vertices[i * 3 + 1];
                iz = (int) this.vertices[i * 3 + 2];
            } else {
                ix = ss.ax;
                iy = ss.ay;
                iz = ss.az;
            }

            // Normal priority: an explicit per-vertex normal first, else the segment's normal at
            // the position relative to its cell corner, else (0, 0, 1).
            if (null != list_vertices_facts.get(i).normal) {
                this.normal.copy(list_vertices_facts.get(i).normal);

            } else {
                if (null != ss) {
                    this.normal.set(fx - ix, fy - iy, fz - iz);
                    this.normal.copy(ss.getNormal(new Vector3(fx - ix, fy - iy, fz - iz)));
                } else {
                    this.normal.set(0.0f, 0.0f, 1.0f);
                }
            }

            // Starts from whatever colors holds for this vertex, which is zero after the fresh
            // allocation in createRenderingBuffer.
            this.color.set(this.colors[i * 4 + 0],
                    this.colors[i * 4 + 1],
                    this.colors[i * 4 + 2],
                    this.colors[i * 4 + 3]);

            if (null != ss) {
                int colorID = ss.shape.colorID;

                Color cc = Colors.getColorFromIndex(colorID);

                // With both shadows and smoothing off, segments whose shape uses either shadow
                // preset are drawn in the street preset color instead.
                if (!Globals.useShadows && !Globals.smoothColors) {
                    if ((colorID == Colors.getColorIDfromPreset(Colors.Presets.SHADOW_DARK))
                            || (colorID == Colors.getColorIDfromPreset(Colors.Presets.SHADOW_LIGHT))) {
                        cc = Colors.getColor(Colors.Presets.STREET);
                    }
                }

                this.color.r = cc.r;
                this.color.g = cc.g;
                this.color.b = cc.b;
                this.color.a = cc.a;

            }

            VertexFacts vertexFacts = list_vertices_facts.get(i);
            int vertexType = vertexFacts.type;

            // For vertex types 0, 1, 3, 4 and 5, the vertex's own colorID overrides the segment
            // color; other types keep the segment or existing color.
            if ((vertexType == 0) || (vertexType == 1) || (vertexType == 3) || (vertexType == 5) || (vertexType == 4)) {
                Color ccc = Colors.getColorFromIndex(vertexFacts.colorID);
                this.color.r = ccc.r;
                this.color.g = ccc.g;
                this.color.b = ccc.b;
                this.color.a = ccc.a;
            }

            this.position.set(fx, fy, fz);

            // Receives colorsLight0 and the vertex index i, and the light-0 values read back from
            // colorsLight0 below use the same per-vertex indexing; the last argument is true only
            // for type 1 vertices.
            this.lights.doLighting(this.position,
                    this.normal,
                    this.color,
                    this.colorsLight0,
                    i,
                    vertexType == 1);

            // The lit color is stored now, and light 0 is added separately further down so that
            // shadows can scale just that term.
            this.colors[i * 4 + 0] = this.color.r;
            this.colors[i * 4 + 1] = this.color.g;
            this.colors[i * 4 + 2] = this.color.b;
            this.colors[i * 4 + 3] = this.color.a;

            // Type 5 vertices take the shared action alpha, and all others keep the alpha of their
            // chosen color; these alphas are written back after light 0 is added.
            if (vertexType == 5) {
                c_alpha[i] = ActionElement.actionAlpha;
            } else {
                c_alpha[i] = this.color.a; //just keep it as the user has specified it
            }
        }
        GlobalsMenu.increaseLoadingCounter();

        float dirtyPointsPercentage = Globals.dirtyPointsPercentage;
        float dirtyPointsIntensityVariation = Globals.dirtyPointsIntensityVariation;
        Color c = Colors.getColor(Colors.Presets.DIRTY_POINTS);

        // Drecks-Punkte
        if (dirtyPointsPercentage > 0f) {
            /*
             * p = Prozentsatz an veraenderten Punkten.
             * Menge an Punkten = (buffer end) - (buffer start)
             * no = Menge an veraenderten Punkten = Menge an Punkten * p
             */
            int d = vertex_end - vertex_start;
            // Example: 1000 vertices at 0.05 give 50 random picks. Picks may repeat, so a vertex
            // can be tinted more than once and fewer than 50 distinct vertices may change.
            float no = d * (dirtyPointsPercentage);
            int no_int = (int) no;
            for (int i = 0; i < no_int; i++) {
                float r_id = (float) Math.random();
                // Scaled into [0, d) and shifted into the range; the check below keeps the index
                // before vertex_end.
                int id = (int) (d * r_id);
                id = id + vertex_start;

                if (id < vertex_end) {
                    float r = ((float) Math.random()) * dirtyPointsIntensityVariation;
                    float g = ((float) Math.random()) * dirtyPointsIntensityVariation;
                    float b = ((float) Math.random()) * dirtyPointsIntensityVariation;
                    // Each channel is multiplied by the dirty-points preset plus a random amount
                    // up to the variation; for example, c.r 0.6 with variation 0.2 scales red by
                    // 0.6 to 0.8.
                    this.colors[id * 4 + 0] *= (c.r + r);
                    this.colors[id * 4 + 1] *= (c.g + g);
                    this.colors[id * 4 + 2] *= (c.b + b);

                }
            }

        }

        // Snapshot of lit color plus light 0, taken before shadows are applied and over the whole
        // color array; it drives the smoothing factor at the end.
        if (Globals.smoothColors) {
            int size = this.colors.length;
            for (int i = 0; i < size; i++) {
                colorsChange[i] = this.colors[i] + this.colorsLight0[i];
            }

        }

        // Shadows are computed only on the buffer-0 call and cover all vertices, using the
        // collision list that createRenderingBuffer filled beforehand.
        if ((Globals.useShadows || Globals.smoothColors) && (actual_buffer == 0)) {
            this.shadowField = Shadows.getShadows(lights.getLight0Position(),
                    this.vertices,
                    this,
                    list_vertices_facts,
                    this.perSegmentCollisionList);
        }

        if (Globals.useShadows) {
            Color sc = Colors.getColor(Colors.Presets.MAIN_SHADOW);
            for (int i = vertex_start; i < vertex_end; i++) {
                float factor = this.shadowField[i];
                // A factor of 1 adds light 0 fully, while 0 adds it tinted by the shadow color.
                // Example: factor 0.25 and sc.r 0.2 give 0.25 + 0.75 * 0.2 = 0.4 of light 0's red.
                this.colors[i * 4 + 0] += (1.0f * factor + (1.0f - factor) * sc.r) * this.colorsLight0[i * 4 + 0];
                this.colors[i * 4 + 1] += (1.0f * factor + (1.0f - factor) * sc.g) * this.colorsLight0[i * 4 + 1];
                this.colors[i * 4 + 2] += (1.0f * factor + (1.0f - factor) * sc.b) * this.colorsLight0[i * 4 + 2];
                // Alpha is assigned from c_alpha rather than summed, so light 0 never changes it.
                this.colors[i * 4 + 3] = c_alpha[i];
            }
        } else {
            for (int i = vertex_start; i < vertex_end; i++) {
                this.colors[i * 4 + 0] += this.colorsLight0[i * 4 + 0];
                this.colors[i * 4 + 1] += this.colorsLight0[i * 4 + 1];
                this.colors[i * 4 + 2] += this.colorsLight0[i * 4 + 2];
                this.colors[i * 4 + 3] = c_alpha[i];
            }
        }

        if (Globals.smoothColors) {
            float fac1 = Globals.BlendBetweenSmoothedColorsAndNotSmoothedColors1;
            float fac2 = Globals.BlendBetweenSmoothedColorsAndNotSmoothedColors2;

            // Smoothing runs over every vertex in the color array, not only the given range.
            int size = this.colors.length / 4;
            if (fac1 > 0) {
                for (int i = 0; i < size; i++) {

                    float max = 0f;
                    int i_4 = i * 4;
                    int r = 0;

                    for (r = 0; r < 3; r++) //only r,g,b, color-values
                    {
                        float value = colorsChange[i_4 + r];
                        if (value > max) {
                            max = value;
                        }
                    }

                    // f grows with the brightest pre-shadow channel and is capped at 1; for
                    // example, max 0.8, fac1 0.5 and fac2 0.3 give f = 0.7.
                    float f = max * fac1 + fac2;
                    if (f > 1f) {
                        f = 1f;
                    }

                    this.colors[i_4 + 0] *= f;
                    this.colors[i_4 + 1] *= f;
                    this.colors[i_4 + 2] *= f;

                }
            }
        }

    }

    /**
     * Scratch objects reused for every vertex in doLighting instead of being allocated per vertex,
     * so each iteration overwrites them.
     */
    Vector3 normal = new Vector3();
    Vector3 position = new Vector3();
    Color color = new Color(0, 0, 0, 0);
    TextureAtlas ta = new TextureAtlas();
    Vector2 tex = new Vector2();
    Vector2 texResult = new Vector2();
    /**
     * Number of buffer sets render draws; it is set only in createRenderingBuffer when the index
     * count fits, and is 0 before the first build.
     */
    int no_of_used_buffers;

    /**
     * Copies one slice into direct native-order buffers at slot actual_buffer. Positions, texture
     * coordinates and colors come from vertices [vertex_start, vertex_end), and indices from
     * [indices_start, indices_end) are rebased so that vertex_start becomes 0. Example: vertices
     * 100 to 150 give 150 position, 100 texture and 200 color floats, and index 120 becomes 20. An
     * all-zero range yields empty buffers.
     */
    public void createBuffer(int actual_buffer,
            ArrayList<Float> list_vertices,
            ArrayList<Integer> list_indices,
            ArrayList<VertexFacts> list_vertices_facts,
            int vertex_start,
            int vertex_end,
            int indices_start,
            int indices_end) {

        // Sized to the whole index list so the slice keeps its original positions; each rebased
        // value must fit a signed short (up to 32767), or the cast wraps.
        short[] indices = new short[list_indices.size()];
        for (int i = indices_start; i < indices_end; i++) {
            int newIndex = list_indices.get(i);
            indices[i] = (short) (newIndex - vertex_start);
        }

        int bpv = Float.SIZE / 8;//byte-size for float (x,y,z)
        int vertices_length = (vertex_end * 3) - (vertex_start * 3);
        // Each buffer is rewound to position 0 after filling, so readers start at the first
        // element of the slice.
        ByteBuffer vbb = ByteBuffer.allocateDirect(vertices_length * bpv);
        vbb.order(ByteOrder.nativeOrder());
        mVertexBuffer[actual_buffer] = vbb.asFloatBuffer();
        mVertexBuffer[actual_buffer].position(0);
        mVertexBuffer[actual_buffer].put(vertices, vertex_start * 3, (vertex_end * 3) - (vertex_start * 3));
        mVertexBuffer[actual_buffer].position(0);

        // The * 2 / 3 and * 4 / 3 sizes are exact because vertices_length is three floats per
        // vertex, giving 2 and 4 floats per vertex.
        ByteBuffer tbb = ByteBuffer.allocateDirect((vertices_length * 2 / 3) * bpv);
        tbb.order(ByteOrder.nativeOrder());
        mTextureBuffer[actual_buffer] = tbb.asFloatBuffer();
        mTextureBuffer[actual_buffer].position(0);
        mTextureBuffer[actual_buffer].put(this.texture_coords, vertex_start * 2, (vertex_end * 2) - (vertex_start * 2));
        mTextureBuffer[actual_buffer].position(0);

        ByteBuffer cbb = ByteBuffer.allocateDirect((vertices_length * 4 / 3) * bpv);
        cbb.order(ByteOrder.nativeOrder());
        mColorBuffer[actual_buffer] = cbb.asFloatBuffer();
        mColorBuffer[actual_buffer].position(0);
        mColorBuffer[actual_buffer].put(this.colors, vertex_start * 4, (vertex_end * 4) - (vertex_start * 4));
        mColorBuffer[actual_buffer].position(0);

        int size_index_buffer_used = indices_end - indices_start;
        ByteBuffer ibb = ByteBuffer.allocateDirect(size_index_buffer_used * (Short.SIZE / 8));
        ibb.order(ByteOrder.nativeOrder());
        mIndexBuffer[actual_buffer] = ibb.asShortBuffer();
        mIndexBuffer[actual_buffer].position(0);

        // Reads the slice back from the same positions it was written to in the full-size array.
        mIndexBuffer[actual_buffer].put(indices, indices_start, indices_end - indices_start);
        mIndexBuffer[actual_buffer].position(0);

    }

    /**
     * Draws each built buffer set in slot order; nothing is drawn until createRenderingBuffer has
     * built buffers.
     */
    public void render() {
        for (int i = 0; i < this.no_of_used_buffers; i++) {
            MyGL.render(mVertexBuffer[i],
                    mColorBuffer[i],
                    mTextureBuffer[i],
                    mIndexBuffer[i]);
        }
    }

    /**
     * Parallel slots: index i of each array belongs to the same chunk built by createBuffer.
     */
    protected FloatBuffer[] mVertexBuffer = new FloatBuffer[bufferMax];
    protected FloatBuffer[] mTextureBuffer = new FloatBuffer[bufferMax];
    protected FloatBuffer[] mColorBuffer = new FloatBuffer[bufferMax];
    protected ShortBuffer[] mIndexBuffer = new ShortBuffer[bufferMax];

    private void determineStartEndWithVerticesReduction() {
    }

    /**
     * Given index entries [start, end), records that index range and the smallest vertex range
     * covering every referenced vertex, [min index, max index + 1). Example: indices 40, 12 and 57
     * give vertices 12 to 58. Requires end > start, and the caller skips empty chunks.
     */
    private void determineStartEndWithIndicesReduction(int start,
            int end,
            MyInt indices_start,
            MyInt indices_end,
            MyInt vertices_start,
            MyInt vertices_end,
            ArrayList<Float> list_vertices,
            ArrayList<Integer> list_indices) {
        int indexMin = (int) list_indices.get(start);
        int indexMax = (int) list_indices.get(end - 1);

        for (int i = start; i < end; i++) {
            int index = list_indices.get(i);
            if (index > indexMax) {
                indexMax = index;
            }
            if (index < indexMin) {
                indexMin = index;
            }
        }
        indices_start.set(start);
        indices_end.set(end);
        vertices_start.set(indexMin);
        vertices_end.set(indexMax + 1);
    }

    /**
     * Rebuilds balustradeNeighbors from scratch: a cell gets an entry listing each probed offset
     * whose segment has a balustrade on either side, and stays null if none does.
     */
    private void fillBalustradeNeighbors() {
        // Six probe offsets, with unset components left at 0: (0,0,0), (1,0,0), (0,-1,0),
        // (-1,0,0), (0,1,0) and (0,0,-1). The first is the cell itself, and +z is not probed.
        int[][] Neighbors = new int[6][];
        Neighbors[0] = new int[3];
        int temp[] = new int[3];
        temp[0] = 1;
        Neighbors[1] = temp;
        temp = new int[3];
        temp[1] = -1;
        Neighbors[2] = temp;
        temp = new int[3];
        temp[0] = -1;
        Neighbors[3] = temp;
        temp = new int[3];
        temp[1] = 1;
        Neighbors[4] = temp;
        temp = new int[3];
        temp[2] = -1;
        Neighbors[5] = temp;

        //Reset
        for (int x = 0; x < this.ms_x; x++) {
            for (int y = 0; y < this.ms_y; y++) {
                for (int z = 0; z < this.ms_z; z++) {
                    // Clearing first keeps entries from an earlier build from surviving in cells
                    // that no longer qualify.
                    this.balustradeNeighbors[x][y][z] = null;

                }
            }
        }

        //Now fill balustradeNeighbors according to adjacent segments
        for (int x = 0; x < this.ms_x; x++) {
            for (int y = 0; y < this.ms_y; y++) {
                for (int z = 0; z < this.ms_z; z++) {

                    //Check all neighbors
                    for (int n = 0; n < Neighbors.length; n++) {

                        int dx = Neighbors[n][0];
                        int dy = Neighbors[n][1];
                        int dz = Neighbors[n][2];

                        // getSegment returns null beyond the grid, so edge cells need no extra
                        // bounds checks.
                        Segment s = this.getSegment(x + dx, y + dy, z + dz);

                        if (s != null) {
                            if ((s.contour.balustrade_left >= 1) || (s.contour.balustrade_right >= 1)) {
                                // Created lazily on the first qualifying neighbor.
                                if (this.balustradeNeighbors[x][y][z] == null) {
                                    this.balustradeNeighbors[x][y][z] = new BalustradeNeighbors();
                                }
                                this.balustradeNeighbors[x][y][z].addBalustradeNeighbor(dx, dy, dz);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Rebuilds all derived level data and GPU buffers from the current grid and collision objects;
     * the tables and buffers reflect them only as of this call. The order matters: the collision
     * list is filled before doLighting, whose shadow pass reads it.
     */
    public void createRenderingBuffer() {
        this.level_max_x = Integer.MIN_VALUE;
        this.level_min_x = Integer.MAX_VALUE;
        this.level_max_y = Integer.MIN_VALUE;
        this.level_min_y = Integer.MAX_VALUE;
        this.level_max_z = Integer.MIN_VALUE;
        this.level_min_z = Integer.MAX_VALUE;

        MyGL.doResetOnNextFrame = 1;

        TextureAtlas.getInstance().initNewRandomStreetTexture();
        // A fresh ActionElement replaces any previous one, so registrations from an earlier build
        // are discarded.
        avatar.actionElement = new ActionElement();

        for (int z = 0; z < this.ms_z; z++) {
            for (int x = 0; x < this.ms_x; x++) {
                for (int y = 0; y < this.ms_y; y++) {
                    Segment ss = getSegment(x, y, z);
                    if (ss != null) {
                        // Action values of 1000 and above are rewritten to 99 in the shape itself,
                        // before the registration pass below tests for > 0.
                        if (1000 <= ss.shape.actionElement) {
                            ss.shape.actionElement = 99;
                        }
                        if (x < this.level_min_x) {
                            this.level_min_x = x;
                        }
                        if (x > this.level_max_x) {
                            this.level_max_x = x;
                        }
                        if (y < this.level_min_y) {
                            this.level_min_y = y;
                        }
                        if (y > this.level_max_y) {
                            this.level_max_y = y;
                        }
                        if (z < this.level_min_z) {
                            this.level_min_z = z;
                        }
                        if (z > this.level_max_z) {
                            this.level_max_z = z;
                        }
                    }
                }
            }
        }

        // "register" ActionElements
        for (int z = 0; z < this.ms_z; z++) {
            for (int x = 0; x < this.ms_x; x++) {
                for (int y = 0; y < this.ms_y; y++) {
                    Segment ss = this.getSegment(x, y, z);

                    // The loop order z, x, y is the order in which action segments are handed to
                    // the action element.
                    if ((ss != null)
                            && (ss.shape.actionElement > 0)) {
                        this.avatar.actionElement.adaptSegmentAndFillActionElementValues(ss, this);

                    }
                }
            }
        }

        // initialize and then reset run only after every action segment has been registered.
        this.avatar.actionElement.initialize();

        this.avatar.actionElement.reset();

        GlobalsMenu.increaseLoadingCounter();

        this.perSegmentCollisionList.fill(this.collisionObjects);

        //perSegmentTransition
        PerSegmentTransition.fillPerSegmentTransitions(this.ms_x, this.ms_y, this.ms_z, this.perSegmentTransition, this);

        // fill balustrade neighbor lists
        this.fillBalustradeNeighbors();

        ArrayList<Float> list_vertices = new ArrayList<Float>();
        ArrayList<Integer> list_indices = new ArrayList<Integer>();
        ArrayList<VertexFacts> list_vertices_facts = new ArrayList<VertexFacts>();
        // One MyInt is threaded through every append call below, so segments, collision objects
        // and action geometry all share the same running offset.
        MyInt offset = new MyInt(0);

        for (int z = 0; z < this.ms_z; z++) {
            for (int x = 0; x < this.ms_x; x++) {
                for (int y = 0; y < this.ms_y; y++) {
                    Segment ss = this.getSegment(x, y, z);
                    if (ss != null) {
                        ss.contour.addToRenderList(list_vertices,
                                list_indices,
                                list_vertices_facts,
                                offset,
                                ss.shape,
                                ss.heightfield,
                                ss.ax,
                                ss.ay,
                                ss.az,
                                false);
                    }
                }
            }
        }

        for (int i = 0; i < this.collisionObjects.size(); i++) {
            this.collisionObjects.get(i).addToRenderList(list_vertices,
                    list_indices,
                    list_vertices_facts,
                    offset);
        }

        ActionElement.addActionRenderList2RenderList(list_vertices,
                list_indices,
                list_vertices_facts,
                offset);

        // The lists hold three floats per vertex, so V = size / 3; for example, 300 floats give
        // 100 vertices, 200 texture floats and 400 color floats.
        this.texture_coords = new float[list_vertices.size() * 2 / 3];
        this.colors = new float[list_vertices.size() * 4 / 3];
        this.colorsLight0 = new float[list_vertices.size() * 4 / 3];
        this.vertices = new float[list_vertices.size()];

        GlobalsMenu.increaseLoadingCounter();

        // Lights every vertex in one pass as buffer 0, which also copies the positions and
        // computes shadows.
        doLighting(0,
                list_vertices,
                list_indices,
                list_vertices_facts,
                0,
                list_vertices.size() / 3,
                0,
                list_indices.size());
        GlobalsMenu.increaseLoadingCounter();

        int max_no_of_entries = list_indices.size();
        // Buffers are built only when all indices fit into the four slots.
        if (max_no_of_entries <= bufferMax * oneBufferMaxEntries) {

            // The chunk count is n / 28635 + 1, so 60000 indices give 3. An exact multiple adds
            // one extra chunk: 28635 indices give 2, and the second has an empty range.
            this.no_of_used_buffers = Math.min(bufferMax, (max_no_of_entries / oneBufferMaxEntries) + 1);

            for (int actual_buffer = 0; actual_buffer < this.no_of_used_buffers; actual_buffer++) {
                int start = actual_buffer * oneBufferMaxEntries;
                // end is start plus the remaining entries, clamped to the chunk limit. For 60000
                // indices this gives [0, 28635), [28635, 57270) and [57270, 60000).
                int end = start + (max_no_of_entries - (actual_buffer * oneBufferMaxEntries));

                if (end > (actual_buffer + 1) * oneBufferMaxEntries) {
                    end = (actual_buffer + 1) * oneBufferMaxEntries;
                }

                MyInt indices_start = new MyInt(0);
                MyInt indices_end = new MyInt(0);
                MyInt vertex_start = new MyInt(0);
                MyInt vertex_end = new MyInt(0);

                // an empty trailing buffer keeps all ranges at zero
                if (end > start) {
                    determineStartEndWithIndicesReduction(start,
                            end,
                            indices_start,
                            indices_end,
                            vertex_start,
                            vertex_end,
                            list_vertices,
                            list_indices);
                }

                // Called for every chunk, so an empty trailing chunk still gets zero-length
                // buffers in its slot.
                createBuffer(actual_buffer,
                        list_vertices,
                        list_indices,
                        list_vertices_facts,
                        vertex_start.get(),
                        vertex_end.get(),
                        indices_start.get(),
                        indices_end.get());

            }

        }
        // The working arrays and lists are released once the buffers hold copies; System.gc only
        // requests a collection.
        this.texture_coords = null;
        this.colors = null;
        this.colorsLight0 = null;

        this.vertices = null;

        list_vertices.clear();
        list_indices.clear();
        list_vertices_facts.clear();
        System.gc();

    }

}
