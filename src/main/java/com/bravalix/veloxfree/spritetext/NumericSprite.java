/*
 * Draws numbers from 100 prerendered labels, one per two-digit value "00 " to "99 ", so an
 * even-length digit string is drawn pair by pair, each label's width advancing x. initialize must
 * run first to build the labels and the static sizes, and setValue fills mText for draw, drawTime
 * and width. drawFameTimeAndTacho opens label drawing, renders a speed gauge of colored spokes
 * built lazily on first use, then a minutes, seconds, hundredths readout computed from a frame
 * count.
 */
package com.bravalix.veloxfree.spritetext;

import android.graphics.Paint;

import com.bravalix.veloxfree.arch.Globals;
import com.bravalix.veloxfree.graphics.MyDisplayListTexture;
import com.bravalix.veloxfree.math.Vector3;

import javax.microedition.khronos.opengles.GL10;

public class NumericSprite
{
    // Ordered list of characters that we will ask the LabelMaker to draw.
    private static final String sStrike = "0.1.2.3.4.5.6.7.8.9./.:mph";
    /**
     * Static, so shared by all instances and overwritten by each initialize.
     */
    static float sizeXTime; //0 width
    static float sizeXRounds; // 0 width + round width
    static float sizeXSpeed; // 0 width
    static float sizeY; //

    MyDisplayListTexture mdlt;
    Vector3 v = new Vector3();

    private LabelMaker mLabelMaker;

    public void initialize(GL10 gl, Paint paint)
    {
        // Create a new LabelMaker for rendering our double-digit strings
        // with a power-of-two rendering area.
        // Round up to the nearest power of two.
        int w = roundUpPower2((int) paint.getFontSpacing());
        // Round up to a power of two greater than the needed width.
        int h = roundUpPower2((int) (9f + paint.measureText(sStrike)));

        mLabelMaker = new LabelMaker(true, 128, 512);
        mLabelMaker.initialize(gl);
        mLabelMaker.beginAdding(gl);
        // Label i shows value i, with 7 becoming "07 ", so mLabelId and mWidth are indexed by the
        // value itself.
        for (int i = 0; i < 100; i++)
        {
            String val = new String(String.valueOf(i) + " "); 
            if (i < 10)
            {
                val = "0" + val;
            }
            mLabelId[i] = mLabelMaker.add(gl, val, paint);
            mWidth[i] = (int) Math.ceil(mLabelMaker.getWidth(i));
        }
        mLabelMaker.endAdding(gl);
        sizeY = mLabelMaker.getHeight(0);
        // Sizes come from the width of label 0: the time readout is three such labels wide, and
        // the speed size adds labels 23, 24 and 25 to three of them.
        sizeXTime = mWidth[0] * 3;
        sizeXRounds = mWidth[0] * 2 + mWidth[20];
        sizeXSpeed = mWidth[0] * 3 + mWidth[23] + mWidth[24] + mWidth[25];
    }

    public void shutdown(GL10 gl)
    {
        mLabelMaker.shutdown(gl);
        mLabelMaker = null;
    }

    private int roundUpPower2(int x)
    {
        // Copies the highest set bit into all lower bits and adds one: 100 becomes 99, then 127,
        // then 128, while an exact power such as 64 stays 64 thanks to the initial minus one.
        x = x - 1;
        x = x | (x >> 1);
        x = x | (x >> 2);
        x = x | (x >> 4);
        x = x | (x >> 8);
        x = x | (x >> 16);
        return x + 1;
    }

    public void setValue(int value)
    {
        mText = format(value);
    }

    public void draw(GL10 gl, float x, float y, float viewWidth, float viewHeight)
    {
        int l = mText.length();
        mLabelMaker.beginDrawing(gl, viewWidth, viewHeight);
        for (int i = 0; i < l; i += 2)
        {
            // Each two-character pair parses to a value that indexes the label arrays; format
            // keeps the length even so pairs align, and 123 draws as labels 01 and 23.
            int idx = Integer.parseInt(mText.substring(i, i + 2));
            mLabelMaker.draw(gl, x, y, mLabelId[idx]);
            x += mWidth[idx];
        }
        mLabelMaker.endDrawing(gl);
    }

    private static final void getPositionOfAngle(float angle, float radius, Vector3 vReturn)
    {
        // The angle is measured from +y toward +x: 0 gives (0, radius) and pi/2 gives (radius, 0).
        vReturn.vx = (float) Math.sin(angle) * radius;
        vReturn.vy = (float) Math.cos(angle) * radius;
        vReturn.vz = 0.0f;
    }

    // creates the tacho with green area and red area
    private void createTacho(float viewHeight)
    {
        mdlt = new MyDisplayListTexture();

        // colors to use
        float c1r = 0.0f / 255.0f;
        float c1g = 150.0f / 255.0f;
        float c1b = 0.0f / 255.0f;
        
        float c2r = 180.0f / 255.0f;
        float c2g = 0;
        float c2b = 0;

        // alpha from
        float alpha0 = 50.0f / 255.0f;
        // alpha to
        float alpha1 = 1.0f;

        // number of evaluations done - to be increased for better quality
        int discretization = 46;

        // radius to use
        float r_min = 70.0f;
        float r_max = viewHeight/3;

        int stepWidth = 2;
        float deltaAngle = 0.02991993f;

        // Pass 0 adds a dark translucent backdrop and pass 1 the colored spokes over the same
        // angles; the backdrop comes first in the buffer, which drawSpeed relies on when it halves
        // the index count.
        for (int no = 0; no < 2; no++)
        {
            // i = 1, 3, ..., 45 gives 23 spokes per pass; sqrt(i / 46) blends green to red, about
            // 0.15 at i = 1 and 0.99 at i = 45.
            for (int i = 1; i < discretization; i += stepWidth) // i starts at one, never zero
            {
                float alpha = alpha1;

                float i01 = (float) i / discretization;
                i01 = (float) Math.sqrt(i01);
                float im = (1.0f - i01);
                float cr = c2r * i01 + c1r * im;
                float cg = c2g * i01 + c1g * im;
                float cb = c2b * i01 + c1b * im;

                if (no == 0)
                {
                    cr = 0;
                    cg = 0;
                    cb = 0;
                    alpha = alpha0;

                }

                // The angle falls from 45/46 of pi/2 at i = 1, beside +x, toward 0 at i = 45, near
                // +y, so the gauge fills from the right up to the top.
                float angle = (discretization - i) / (float) discretization * 3.1415927f * 0.5f;
                getPositionOfAngle(angle, r_min, v);
                // Each spoke is a thin triangle, one vertex at the inner radius and two at the
                // outer radius offset by deltaAngle each way.
                mdlt.add_vertex(v.vx, v.vy, 0.0f, cr, cg, cb, 0.0f * alpha, 0.0f, 0.0f);
                getPositionOfAngle(angle + deltaAngle, r_max, v);
                mdlt.add_vertex(v.vx, v.vy, 0.0f, cr, cg, cb, 1.0f * alpha, 0.0f, 0.0f);
                getPositionOfAngle(angle - deltaAngle, r_max, v);
                mdlt.add_vertex(v.vx, v.vy, 0.0f, cr, cg, cb, 1.0f * alpha, 0.0f, 0.0f);
            }
        }

        mdlt.create_buffer();
    }

    public void drawSpeed(GL10 gl, float x, float y, float viewWidth, float viewHeight, int speed)
    {
        if (mdlt == null)
        {
            createTacho(viewHeight);
        }

        int n = mdlt.getNoOfIndices();

        int n0 = n / 2; // number of indices of the background pass

        int sizeXSpeedMax = n0 / 3;

        // Scales speed against velocityMax * 100: a speed of half that lights half the colored
        // spokes, and anything past it clamps to all of them.
        float f = ((float) sizeXSpeedMax) * ((float) speed / (Globals.velocityMax * 100.0f));

        int sizeXSpeed = (int) f;
        if (sizeXSpeed > sizeXSpeedMax)
        {
            sizeXSpeed = sizeXSpeedMax;
        }

        int n1 = sizeXSpeed * 3;

        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glDisable(GL10.GL_TEXTURE_2D);

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

        // Renders the whole backdrop plus the first n1 colored indices, the spokes nearest the
        // start of the sweep.
        mdlt.render_bufferUntilNo(n0 + n1);

        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);

        gl.glEnable(GL10.GL_DEPTH_TEST);
    }

    private float drawDoubleDigit100(GL10 gl, float x, float y, float viewWidth, float viewHeight, int seconds,
            boolean withDoublePoint)
    {
        // Values wrap at 100, so 125 shows as 25; the advanced x is returned so calls can be
        // chained.
        int i = seconds % 100;
        mLabelMaker.draw(gl, x, y, mLabelId[i]);
        return x + mWidth[i];
    }

    public void drawFameTimeAndTacho(GL10 gl, float viewWidth, float viewHeight, int frameTime, int speed)
    {
        mLabelMaker.beginDrawing(gl, viewWidth, viewHeight);

        // This sizeXSpeed is the static field, not drawSpeed's local of the same name.
        drawSpeed(gl, viewWidth - sizeXSpeed, viewHeight - sizeY, viewWidth, viewHeight, speed);
        gl.glEnable(GL10.GL_TEXTURE_2D); // needs to be done after drawSpeed

        drawFrameTime(gl, viewWidth / 2f - sizeXTime / 2f, 0, viewWidth, viewHeight, frameTime);

        mLabelMaker.endDrawing(gl);
    }

    public void drawFrameTime(GL10 gl, float x, float y, float viewWidth, float viewHeight, int frameTime)
    {
        int i, m, s, t;

        i = Globals.FIXED_FRAMERATE;

        // Assuming 50 frames per second, frameTime 3125 gives m = 1, s = 2 and 25 leftover frames,
        // scaled by 100 / 50 to 50 hundredths, drawn as 01, 02, 50.
        t = i * 60; // frames in a minute
        m = frameTime / t; // number of minutes
        s = (frameTime - m * t) / i; // number of seconds
        i = (int) (((frameTime - m * t - s * i) % Globals.FIXED_FRAMERATE) * (100.0f / Globals.FIXED_FRAMERATE)); // hundredth

        x = drawDoubleDigit100(gl, x, y, viewWidth, viewHeight, m, true);
        x = drawDoubleDigit100(gl, x, y, viewWidth, viewHeight, s, true);
        x = drawDoubleDigit100(gl, x, y, viewWidth, viewHeight, i, false);
    }

    public void drawTime(GL10 gl, float x, float y, float viewWidth, float viewHeight)
    {
        mLabelMaker.beginDrawing(gl, viewWidth, viewHeight);
        // With l = 2 only the first pair of mText is drawn, so mText must hold at least two
        // characters from setValue.
        int l = 2;
        for (int i = 0; i < l; i += 2)
        {
            int idx = Integer.parseInt(mText.substring(i, i + 2));
            mLabelMaker.draw(gl, x, y, mLabelId[idx]);
            x += mWidth[idx];
        }
        mLabelMaker.endDrawing(gl);
    }

    public float width()
    {
        float dx = 0.0f;
        int l = mText.length();
        for (int i = 0; i < l; i += 2)
        {
            dx += mWidth[Integer.parseInt(mText.substring(i, i + 2))];
        }
        return dx;
    }

    /**
     * The labels hold two digits each, so an odd count of digits gets a leading zero: 7 becomes
     * "07" and 123 becomes "0123".
     */
    private String format(int value)
    {
        String digits = Integer.toString(value);
        return digits.length() % 2 == 0 ? digits : "0" + digits;
    }

    private int[] mWidth = new int[100];
    private int[] mLabelId = new int[100];
    private String mText = "";
}
