/*
 * Computes one shadow value per vertex of a tile by casting a ray toward the light, then smooths
 * those values across nearby vertices and can diffuse the tile's colors in the same passes.
 * getShadows allocates the static working arrays, then calls createShadows and then
 * smoothShadowsFast. createShadows marches a ray from each vertex and records how early and how
 * often it meets force fields or collision objects. smoothShadowsFast builds a neighbor list per
 * vertex and averages over it for a configured number of passes. The order matters because tracing
 * also stores each vertex's integer cell, which the neighbor search reads; vertices are packed as
 * x, y, z triples and colors as four floats per vertex.
 */
package com.bravalix.veloxfree.level;

import com.bravalix.veloxfree.arch.Globals;
import com.bravalix.veloxfree.math.Vector3;
import com.bravalix.veloxfree.menu.GlobalsMenu;
import com.bravalix.veloxfree.segment.Segment;
import com.bravalix.veloxfree.segment.VertexFacts;

import java.util.ArrayList;
import java.util.Iterator;

public class Shadows {
        
        
    /**
     * One shadow value per vertex, where 1 means fully lit; tracing writes it, and each smoothing
     * pass replaces it with the newly averaged array.
     */
    static float[] shadowField;
    /**
     * Second per-vertex buffer that smoothing swaps with shadowField, so each pass reads the
     * previous values while it writes the new ones.
     */
    static float[] shadowField2;
    /**
     * Integer cell coordinates, three ints per vertex, written during tracing and read by the
     * neighbor search to choose the block of segments to scan.
     */
    static int[] verticesPositionIntField;
    /**
     * Accumulator for the smoothed vertex colors of the current pass; when the pass ends it
     * becomes tile.colors.
     */
    static float[] colorField;
    /**
     * Same accumulator for the light0 colors; when the pass ends it becomes tile.colorsLight0.
     */
    static float[] colorFieldLight0;
    
    static Vector3 dummy = new Vector3();
    /**
     * Traces and then smooths every vertex and returns one float per vertex. vertices must hold a
     * multiple of three floats, and list_vertices_facts must have one entry per vertex. Both
     * shadow buffers are sized before tracing because smoothing swaps between them.
     */
    static float[] getShadows(Vector3 lightpos, float[] vertices, Tile tile, ArrayList<VertexFacts> list_vertices_facts, PerSegmentCollisionList perSegmentCollisionList){
        long startTimeBuildShadows = System.currentTimeMillis();
        shadowField = new float[vertices.length / 3];
        shadowField2 = new float[vertices.length / 3];
        verticesPositionIntField = new int[vertices.length];
        
        // Must run first, because it fills shadowField and the integer cell field that smoothing
        // reads.
        createShadows(lightpos, vertices, tile, list_vertices_facts, perSegmentCollisionList);
        
        smoothShadowsFast(vertices, tile, list_vertices_facts);
        
        // After the final swap, shadowField holds the last pass's result, or the traced values if
        // no smoothing passes are configured; the helper arrays are then released.
        shadowField2 = null;
        verticesPositionIntField = null;

        colorField = null;
        return shadowField;
    }
    

    static void smoothShadowsFast(float[] vertices, Tile tile, ArrayList<VertexFacts> list_vertices_facts){
        int smooth_shadow_iterations = Globals.smooth_shadow_iterations;
        float smooth_size = Globals.smooth_size;
        int maxNeighbors = Globals.maxNeighbors;
        float shadowAbortCollisionObjectCheckAtDistanceSqr = Globals.shadowAbortCollisionObjectCheckAtDistanceSqr;
        float shadowDirtyObjectColorSmoothFactor = Globals.shadowDirtyObjectColorSmoothFactor;

        Vector3 p_actual = new Vector3();
        Vector3 p_neighbor = new Vector3();
        Vector3 dist_pa_pn = new Vector3();
        float oneDivSmooth_size = 1f / smooth_size;
        // Distances are compared squared, so no square root is taken until the diffusion weight is
        // computed in part II.
        float smooth_size_sqr = smooth_size * smooth_size;
        
        // I. compute neighbor list - so that the additional segments to check are only done once
        ArrayList<short[]> neighborList = new ArrayList<short[]>();
        // Each neighbor list keeps its count in slot 0 and vertex indices in slots 1..count, so it
        // holds maxNeighbors - 1 vertices. A pair is kept only while both lists have room.
        for(int xxx=0; xxx<shadowField.length; xxx++){
            // Full-size lists during the search; each one is trimmed once its vertex's turn ends.
            short[] neighbors = new short[maxNeighbors];
            neighborList.add(xxx, neighbors);
        }
        int i;
        float loadingStatusBarFactor = 1f/shadowField.length;
        for(int iix=0; iix<shadowField.length; iix++){
            GlobalsMenu.increaseLoadingCounterShadowAPercentageOfDx(loadingStatusBarFactor);
          float p_actual_x = vertices[iix*3+0];
          float p_actual_y = vertices[iix*3+1];
          float p_actual_z = vertices[iix*3+2];            
          // Cell of this vertex from tracing. Segment vertices are only searched in the 3x3x3
          // cells around it, so vertices more than one cell apart are never paired through
          // segments.
          int ix = verticesPositionIntField[iix*3+0];
          int iy = verticesPositionIntField[iix*3+1];
          int iz = verticesPositionIntField[iix*3+2];
          short[] actualNeighborList = neighborList.get(iix);    
          
          // Segments
          int ix_plusOne = ix + 1;
          int iy_plusOne = iy + 1;
          int iz_plusOne = iz + 1;
          for(int sx = ix -1; sx <= ix_plusOne; sx++){
               for(int sy =  iy -1; sy <= iy_plusOne; sy++){
                   for(int sz = iz - 1; sz <= iz_plusOne; sz++){
                       Segment ss = tile.getSegment(sx, sy, sz);
                       if(ss!=null){ 
                           int vertexEndOffs = ss.contour.vertexEndOffs;
                           for (int iiy = ss.contour.vertexStartOffs; iiy<vertexEndOffs; iiy++){
                                // Only higher indices are paired here, and each pair goes into
                                // both lists, so every pair is found once. It also means a
                                // vertex's list is complete once its own turn ends.
                                if(iiy>iix){
                                   float dx = vertices[iiy*3+0] - p_actual_x;
                                   float dx_sqr = dx * dx;
                                   // The squared distance is built axis by axis and rejected as
                                   // soon as a partial sum reaches smooth_size squared.
                                   if(dx_sqr < smooth_size_sqr){
                                       float dy = vertices[iiy*3+1] - p_actual_y;
                                       float dy_sqr = dy * dy;
                                       float dx_sqrPlus_dy_sqr = dx_sqr + dy_sqr;
                                       if(dx_sqrPlus_dy_sqr < smooth_size_sqr){
                                           float dz = vertices[iiy*3+2] - p_actual_z;
                                           float dist_sqr = dx_sqrPlus_dy_sqr + (dz*dz);
                                           if(dist_sqr<smooth_size_sqr && actualNeighborList[0] < maxNeighbors - 1 && neighborList.get(iiy)[0] < maxNeighbors - 1){
                                               short[] fieldPointer = actualNeighborList;
                                               fieldPointer[0]++;
                                               // Slot 0 is incremented first, so the new index
                                               // lands at the new count: a count of 2 becomes 3,
                                               // and the index goes into slot 3.
                                               fieldPointer[fieldPointer[0]]=(short)iiy;
                                               fieldPointer = neighborList.get(iiy);
                                               fieldPointer[0]++;
                                               fieldPointer[fieldPointer[0]]=(short)iix;
                                           }
                                       }
                                   }
                               }
                            }

                       }        
                   }
               }
           }
          
          
          // Collision object vertices are scanned across the whole tile rather than by cell, with
          // the same pairing rule as segment vertices.
          Iterator<CollisionObject> iter = tile.collisionObjects.iterator();
          while (iter.hasNext()) {
              CollisionObject actualCollisionObject = iter.next();
                          int collisionObjectVertexEndOffs = actualCollisionObject.vertexEndOffs;
                          for (int iiy = actualCollisionObject.vertexStartOffs; iiy<collisionObjectVertexEndOffs; iiy++){
                              if(iiy>iix){
                                  float dx = vertices[iiy*3+0] - p_actual_x;
                                  float dy = vertices[iiy*3+1] - p_actual_y;
                                  float dz = vertices[iiy*3+2] - p_actual_z;
                                  float dist_sqr = (dx*dx + dy*dy) + (dz*dz);
                                  // Once one vertex of an object lies beyond the abort distance,
                                  // the rest of that object's vertices are skipped for this
                                  // vertex; the loop ends after the increment.
                                  if(dist_sqr > shadowAbortCollisionObjectCheckAtDistanceSqr) {
                                      iiy = collisionObjectVertexEndOffs; // abort loop
                                  } else if(dist_sqr < smooth_size_sqr && actualNeighborList[0] < maxNeighbors - 1 && neighborList.get(iiy)[0] < maxNeighbors - 1){
                                      short[] fieldPointer = actualNeighborList;
                                      fieldPointer[0]++;
                                      fieldPointer[fieldPointer[0]]=(short)iiy;
                                      fieldPointer = neighborList.get(iiy);
                                      fieldPointer[0]++;
                                      fieldPointer[fieldPointer[0]]=(short)iix; 
                                  }
                              }
                          }
          }          
          
          // Trim to count + 1 entries. No later turn can add to this list, since later turns only
          // pair indices above their own.
          int noOfNeighbors = actualNeighborList[0];
          short[] dummy = new short[noOfNeighbors+1];
          for(i=0; i<noOfNeighbors+1; i++){
              dummy[i]=actualNeighborList[i];
          }
          neighborList.set(iix, dummy);
        }
        
        // II. smooth shadow field
        for(i=0; i<smooth_shadow_iterations; i++){
            GlobalsMenu.increaseLoadingCounterShadowAPercentageOfDx(1f/smooth_shadow_iterations);

                // Colors are read from the tile at the start of each pass, so every pass sees the
                // colors smoothed by the pass before it.
                float[] colors = tile.colors;
                float[] colorsLight0 = tile.colorsLight0;
            

            // Colors are smoothed only in the first smooth_color_iterations passes. New
            // accumulators are needed because the previous ones were handed to the tile.
            if(Globals.smoothColors && i<Globals.smooth_color_iterations){
                colorField = new float[tile.colors.length];
                colorFieldLight0 = new float[tile.colors.length];
            }
            
            // Reuses the previous pass's source array as the accumulation target, cleared first.
            float[] shadowField_new = shadowField2;
            java.util.Arrays.fill(shadowField_new, 0f);
            int neighborListSize = neighborList.size();
          for(int nl=0; nl<neighborListSize; nl++){
              short[] actualNeighborList = neighborList.get(nl);
              float dirtyColorScale = 0;
               final int xx = nl;
               // The vertex's own value comes first; neighbor terms are added from both ends of
               // each pair.
               shadowField_new[xx] = shadowField_new[xx] + shadowField[xx];
            if(Globals.smoothColors && i<Globals.smooth_color_iterations){  
                int id = xx * 4;
                colorField[id+0] = colorField[id+0] + colors[id+0];
                colorField[id+1] = colorField[id+1] + colors[id+1];
                colorField[id+2] = colorField[id+2] + colors[id+2];
                colorFieldLight0[id+0] = colorFieldLight0[id+0] + colorsLight0[id+0];
                colorFieldLight0[id+1] = colorFieldLight0[id+1] + colorsLight0[id+1];
                colorFieldLight0[id+2] = colorFieldLight0[id+2] + colorsLight0[id+2];
            }
            
            p_actual.set(vertices[xx*3+0], vertices[xx*3+1], vertices[xx*3+2]);
                
                    int no_of_neighbors = actualNeighborList[0];
                    for(int n = 1; n<no_of_neighbors+1; n++){
                        final int yy = actualNeighborList[n];
                        // Each pair sits in both lists, so it is handled only from the lower
                        // index. Terms for the higher vertex are added now, and that vertex is
                        // normalized later in its own turn, after every lower neighbor has
                        // contributed.
                        if(yy>xx){
                        // get neighbor vertex
                        p_neighbor.set(vertices[yy*3+0], vertices[yy*3+1], vertices[yy*3+2]);

                        // compute factor    
                        dist_pa_pn.sub(p_neighbor, p_actual);
                        float dist = dist_pa_pn.length();
                        // The weight falls from 1 at distance 0 to 0 at smooth_size; with
                        // smooth_size 2 and a distance of 0.5, the factor is 0.75.
                        float factor = dist * oneDivSmooth_size;
                        factor = 1 - factor;


                        float s_a;
                        float s_n;
                        float f;
                        // shadow diffuse
                        s_a = shadowField[xx];
                        s_n = shadowField[yy];
                        // Each side moves toward the other by factor times the difference. With
                        // s_a 0.2, s_n 1.0 and factor 0.75, f is 0.6, so xx gets a term of 0.8 and
                        // yy a term of 0.4. Reads come from the previous pass, so vertex order
                        // does not affect the result.
                        f = factor * (s_n - s_a);
                        shadowField_new[xx] = shadowField_new[xx] + (s_a +f);
                        shadowField_new[yy] = shadowField_new[yy] + (s_n -f);
                        
                        
                        if(Globals.smoothColors && i<Globals.smooth_color_iterations){
                            
                            // s weights xx's term. A type-0 neighbor changes that weight by s - 1,
                            // and the change is tracked in dirtyColorScale for normalisation. When
                            // both vertices are type 0, the net weight change is zero.
                            float s = 1f;
                            // neighbor of vertex type 0 gets the dirty object weight
                            if(shadowDirtyObjectColorSmoothFactor>0 && list_vertices_facts.get(yy).type==VertexFacts.OBJECT) {
                                // Example: with a factor of 3 and one object neighbor, xx's term
                                // counts three times and dirtyColorScale becomes 2, so the later
                                // divisor is 1 + 1 + 2 = 4.
                                dirtyColorScale = dirtyColorScale + shadowDirtyObjectColorSmoothFactor - 1;
                                s = shadowDirtyObjectColorSmoothFactor;
                                if(list_vertices_facts.get(xx).type==VertexFacts.OBJECT) {
                                    dirtyColorScale = dirtyColorScale - s + 1;
                                    s = 1;
                                }
                            }
                            
                            // no spread out of color into balustrade bottom (vertex type 1) from normal color
                            float f_xx = 1;
                            float f_yy = 1;
                            boolean xx_balustrade = false;
                            if(list_vertices_facts.get(xx).type==VertexFacts.BALUSTRADE) xx_balustrade = true;
                            boolean yy_balustrade = false;
                            if(list_vertices_facts.get(yy).type==VertexFacts.BALUSTRADE) yy_balustrade = true;
                            // A balustrade endpoint keeps its own color in this pair's term
                            // because its share of the difference is zeroed; the other endpoint
                            // still moves toward it.
                            if(xx_balustrade) f_xx = 0;
                            if(yy_balustrade) f_yy = 0;
                            
                            // color diffuse                                
                            f = factor * (colors[yy*4+0] - colors[xx*4+0])  ;
                            colorField[xx*4+0] = colorField[xx*4+0] + (colors[xx*4+0] + f * f_xx) * s;
                            colorField[yy*4+0] = colorField[yy*4+0] + (colors[yy*4+0] - f * f_yy);
                            f = factor * (colors[yy*4+1] - colors[xx*4+1] )  ;
                            colorField[xx*4+1] = colorField[xx*4+1] + (colors[xx*4+1] + f * f_xx) * s;
                            colorField[yy*4+1] = colorField[yy*4+1] + (colors[yy*4+1] - f * f_yy);
                            f = factor * (colors[yy*4+2] - colors[xx*4+2] )  ;
                            colorField[xx*4+2] = colorField[xx*4+2] + (colors[xx*4+2] + f * f_xx) * s;
                            colorField[yy*4+2] = colorField[yy*4+2] + (colors[yy*4+2] - f * f_yy);

                            // color diffuse light0
                            f = factor * (colorsLight0[yy*4+0] - colorsLight0[xx*4+0])  ;
                            colorFieldLight0[xx*4+0] = colorFieldLight0[xx*4+0] + (colorsLight0[xx*4+0] + f * f_xx) * s;
                            colorFieldLight0[yy*4+0] = colorFieldLight0[yy*4+0] + (colorsLight0[yy*4+0] - f * f_yy);
                            f = factor * (colorsLight0[yy*4+1] - colorsLight0[xx*4+1] )  ;
                            colorFieldLight0[xx*4+1] = colorFieldLight0[xx*4+1] + (colorsLight0[xx*4+1] + f * f_xx) * s;
                            colorFieldLight0[yy*4+1] = colorFieldLight0[yy*4+1] + (colorsLight0[yy*4+1] - f * f_yy);
                            f = factor * (colorsLight0[yy*4+2] - colorsLight0[xx*4+2] )  ;
                            colorFieldLight0[xx*4+2] = colorFieldLight0[xx*4+2] + (colorsLight0[xx*4+2] + f * f_xx) * s;
                            colorFieldLight0[yy*4+2] = colorFieldLight0[yy*4+2] + (colorsLight0[yy*4+2] - f * f_yy);
                        }
                        }
                    }

                if(no_of_neighbors>0){
                    // The vertex's own value and one term per neighbor: count + 1 terms.
                    shadowField_new[xx] = shadowField_new[xx] / (no_of_neighbors+1);
                    if(Globals.smoothColors && i<Globals.smooth_color_iterations){  
                        // Adding dirtyColorScale to the divisor keeps the object-weighted terms a
                        // weighted mean; with no object neighbors it equals the shadow divisor.
                        float factor = 1f / (no_of_neighbors+1+dirtyColorScale);
                        colorField[xx*4+0] = colorField[xx*4+0] * factor;
                        colorField[xx*4+1] = colorField[xx*4+1] * factor;
                        colorField[xx*4+2] = colorField[xx*4+2] * factor;
                        colorFieldLight0[xx*4+0] = colorFieldLight0[xx*4+0] * factor;
                        colorFieldLight0[xx*4+1] = colorFieldLight0[xx*4+1] * factor;
                        colorFieldLight0[xx*4+2] = colorFieldLight0[xx*4+2] * factor;
                    }                   
                } else {
                    // A vertex with no neighbors is reset to fully lit instead of keeping its
                    // traced value.
                    shadowField_new[xx]=1f;
                    // no neighbors: copy color unchanged
                    if(Globals.smoothColors && i<Globals.smooth_color_iterations){
                        int id = xx * 4;
                        // Overwrites the own term added earlier with the same unsmoothed colors.
                        colorField[id+0] = colors[id+0];
                        colorField[id+1] = colors[id+1];
                        colorField[id+2] = colors[id+2];
                        colorFieldLight0[id+0] = colorsLight0[id+0];
                        colorFieldLight0[id+1] = colorsLight0[id+1];
                        colorFieldLight0[id+2] = colorsLight0[id+2];                        
                    }
                }
              
            } 
            // The old array becomes the next pass's target and is cleared at that pass's start;
            // the new array is what the next pass reads.
            shadowField2 = shadowField;
            shadowField = shadowField_new;
            if(Globals.smoothColors && i<Globals.smooth_color_iterations){
                // Giving the accumulators to the tile is what lets the next pass, and the caller,
                // see the smoothed colors.
                tile.colors = colorField;
                tile.colorsLight0 = colorFieldLight0;
            }

        }
    }  


/**
 * For each vertex, offsets a start point along the surface normal and samples a straight line
 * toward lightpos in fixed steps. It records each blocking hit from segment force fields or
 * collision objects, then blends two hit measures into the vertex's shadow value. It also records
 * each vertex's cell for smoothing.
 */
static void createShadows(Vector3 lightpos, float[] vertices, Tile tile, ArrayList<VertexFacts> list_vertices_facts, PerSegmentCollisionList perSegmentCollisionList){
        // helper vectors for ray casting
        Vector3 vc = new Vector3();
        Vector3 vc_frac = new Vector3();
        Vector3 point2light = new Vector3();
        Vector3 point = new Vector3();
        Vector3 point_frac01 = new Vector3();
        float shadowNormalScaleToMoveCheckPositionAboveSurfaceAgainstSelfShadows = Globals.shadowNormalScaleToMoveCheckPositionAboveSurfaceAgainstSelfShadows;
        boolean shadowAbortOnForceFieldFound = Globals.shadowAbortOnForceFieldFound;
        float shadowFactor1_offs = Globals.shadowFactor1_offs;
        float shadowFactor1_scale = Globals.shadowFactor1_scale;
        float shadowFactor2_offs = Globals.shadowFactor2_offs; 
        float shadowFactor2_scale = Globals.shadowFactor2_scale;
        float shadowFactor12_strength = Globals.shadowFactor12_strength;
        int shadowToLightPropagationSteps = Globals.shadowToLightPropagationSteps;
        float shadowToLightPropagationStepWidth = Globals.shadowToLightPropagationStepWidth;
        int shadowFieldLength = shadowField.length;
        float loadingStatusBarFactor = 1f/shadowFieldLength;
        for(int xx=0; xx<shadowFieldLength; xx++){
            GlobalsMenu.increaseLoadingCounterShadowAPercentageOfDx(loadingStatusBarFactor);
            // Start fully lit; the final blend scales this value.
            shadowField[xx] = 1f;

            VertexFacts actualVertexFacts = list_vertices_facts.get(xx);
            float fx = vertices[xx*3+0];
            float fy = vertices[xx*3+1];
            float fz = vertices[xx*3+2];
            int ix,iy,iz;
            Segment ss = actualVertexFacts.segment;
            if(ss!=null){
                ix = ss.ax;
                iy = ss.ay;
                iz = ss.az;
            } else {
                // vertex without segment: derive cell from its position
                ix = (int)fx;
                iy = (int)fy;
                iz = (int)fz;
            }
            
                // Stored for the neighbor search in smoothShadowsFast.
                verticesPositionIntField[xx*3+0] = ix;
                verticesPositionIntField[xx*3+1] = iy;
                verticesPositionIntField[xx*3+2] = iz;

                
                // I. create dammed shadows field
                // set up rays for dammed shadows
                point.set(fx, fy, fz);
                // Position inside the cell, used to sample the segment's normal.
                point_frac01.set(fx-ix, fy-iy, fz-iz);
                
                // Unit direction from the vertex to the light; each step below moves along it.
                point2light.sub(lightpos, point);
                point2light.normalize();

                
                // get normal
                if(actualVertexFacts.normal != null){
                    vc.copy(actualVertexFacts.normal);
                }else if(ss!=null){
                    vc.copy(ss.getNormal(point_frac01));    
                }else{
                    // as in Tile's lighting: with neither, the normal points along +z
                    vc.set(0f, 0f, 1f);
                }
                
                // move a little bit above surface
                vc.scale(shadowNormalScaleToMoveCheckPositionAboveSurfaceAgainstSelfShadows);
                // Offsetting the start along the scaled normal keeps the ray from registering the
                // surface it starts on.
                point.add(point,vc);
                // Balustrade vertices also start higher by ForceDist in z.
                if(list_vertices_facts.get(xx).type==VertexFacts.BALUSTRADE)point.vz+=Globals.ForceDist;
                
                // factor2 gathers a product over every hit, and factor_min keeps the smallest
                // single-hit factor; both stay 1 when nothing is hit, which gives a value of 1.
                float factor1, factor2 = 1;
                float factor_min = 1;

                // trace to light source - and search for segment with force field
                for(int i=0; i<shadowToLightPropagationSteps; i++){
                    // get next point on ray to light source
                    vc.copy(point2light);
                    // Sample i lies i step widths along the ray, so step 0 tests the offset start
                    // point itself.
                    vc.scale(i*shadowToLightPropagationStepWidth);
                    vc.add(point, vc);
                        // handle segment collision
                        int vc_ix= (int)vc.vx;
                        int vc_iy= (int)vc.vy;
                        int vc_iz= (int)vc.vz;
                        ss = tile.getSegment(vc_ix, vc_iy, vc_iz);
                        if(ss!=null){
                            vc_frac.vx= vc.vx - vc_ix;
                            vc_frac.vy= vc.vy - vc_iy;
                            vc_frac.vz= vc.vz - vc_iz;

                            // A force vector with a squared length above 0.0001, that is, a length
                            // above 0.01, counts as blocking at this sample.
                            if(ss.getForce(vc_frac, Globals.ForceDist).length_sqr()>0.0001f){
                                // Hits are weighted by their distance along the ray. With an
                                // offset of 0.3, a scale of 0.7 and 20 steps, a hit at step 5
                                // gives 0.3 + 5/20 * 0.7 = 0.475; the float cast keeps the
                                // division fractional.
                                factor1 = shadowFactor1_offs + (float)i/(shadowToLightPropagationSteps)*shadowFactor1_scale;
                                if(factor1<factor_min) factor_min = factor1;
                                factor2 *= shadowFactor2_offs + (float)i/(shadowToLightPropagationSteps)*shadowFactor2_scale;
                                // Setting i to the step count ends the loop after the increment;
                                // the collision objects at this point are not checked.
                                if(shadowAbortOnForceFieldFound) { i = shadowToLightPropagationSteps; continue; }
                            }        
                        }
                        // handle collision objects
                        // check through collision lists in segment space
                        if(perSegmentCollisionList.checkBorder(vc_ix, vc_iy, vc_iz)){
                            Iterator<CollisionObject> iter = perSegmentCollisionList.perSegmentCollisionObjectList[vc_ix][vc_iy][vc_iz].iterator();
                            boolean lies_in_object = false;
                            // Without the abort flag, every object that contains the sample
                            // multiplies factor2 again, so overlapping objects darken the vertex
                            // further.
                            while (iter.hasNext() && !lies_in_object ) {
                                CollisionObject actualCollisionObject = iter.next();
                                boolean vertexInCollision = actualCollisionObject.checkCollision(vc);
                                if(vertexInCollision) {
                                    factor1 = shadowFactor1_offs + (float)i/(shadowToLightPropagationSteps)*shadowFactor1_scale;
                                    if(factor1<factor_min) factor_min = factor1;
                                    factor2 *= shadowFactor2_offs + (float)i/(shadowToLightPropagationSteps)*shadowFactor2_scale;
                                    if(shadowAbortOnForceFieldFound) {
                                            // Ends the ray after this step, and the flag stops
                                            // scanning the rest of this cell's objects.
                                            i = shadowToLightPropagationSteps;
                                            lies_in_object = true;
                                    }
                                }
                            }
                        }                       
                }
                // The two terms are blended by shadowFactor12_strength. With a strength of 0.5,
                // factor_min 0.475 and factor2 0.6, the vertex becomes 0.2375 + 0.3 = 0.5375.
                float c1 = shadowFactor12_strength;
                float c2 = 1f-c1;
                shadowField[xx] *= factor_min * c1 + factor2 * c2;   
        }
    }
}
