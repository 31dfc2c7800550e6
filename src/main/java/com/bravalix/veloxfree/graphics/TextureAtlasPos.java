/*
 * Names fixed rectangular regions of one 2048 by 1024 pixel image as enum constants, each built
 * from two pixel corners and a rotate value. The constructor turns the corners into float
 * coordinates and stores the image size, and callers read them back through x0(), x1(), y0(),
 * y1(), width() and height() and the public rotate field. All values are set once when the enum
 * class initialises, except rotate, which any code can reassign.
 */
package com.bravalix.veloxfree.graphics;

public enum TextureAtlasPos {
	
	/**
	 * Each argument list reads x0, y0, x1, y1, two size values the constructor discards, then
	 * rotate; STD_STREET0, STD_STREET8, STD_STREET16 and STD_STREET24 share one rectangle and
	 * differ only in rotate, 0 to 3.
	 */
	STD_STREET(0, 0, 255, 255,512,256,0),
	STD_STREET0(0, 0, 127,127,512,256,0),
	STD_STREET1(128, 0, 255,127,512,256,0),
	/**
	 * A first x corner larger than the second keeps that order: 128 and 1 become x0() 128.5 and
	 * x1() 0.5, so x1() - x0() is negative for this constant.
	 */
	STD_STREET2(128, 0,1,127,512,256,0),
	STD_STREET3(256,0, 129,127,512,256,0),
	STD_STREET4(0, 256, 127,383,512,256,0),
	STD_STREET5(128, 256,255,383,512,256,0),
	STD_STREET6(128, 256,1,383,512,256,0),
	STD_STREET7(256, 256,129,383,512,256,0),
	STD_STREET8(0, 0, 127,127,512,256,1),
	STD_STREET9(128, 0, 255,127,512,256,1),
	STD_STREET10(128, 0,1,127,512,256,1),
	STD_STREET11(256,0, 129,127,512,256,1),
	STD_STREET12(0, 256, 127,383,512,256,1),
	STD_STREET13(128, 256,255,383,512,256,1),
	STD_STREET14(128, 256,1,383,512,256,1),
	STD_STREET15(256, 256,129,383,512,256,1),
	STD_STREET16(0, 0, 127,127,512,256,2),
	STD_STREET17(128, 0, 255,127,512,256,2),
	STD_STREET18(128, 0,1,127,512,256,2),
	STD_STREET19(256,0, 129,127,512,256,2),
	STD_STREET20(0, 256, 127,383,512,256,2),
	STD_STREET21(128, 256,255,383,512,256,2),
	STD_STREET22(128, 256,1,383,512,256,2),
	STD_STREET23(256, 256,129,383,512,256,2),
	STD_STREET24(0, 0, 127,127,512,256,3),
	STD_STREET25(128, 0, 255,127,512,256,3),
	STD_STREET26(128, 0,1,127,512,256,3),
	STD_STREET27(256,0, 129,127,512,256,3),
	STD_STREET28(0, 256, 127,383,512,256,3),
	STD_STREET29(128, 256,255,383,512,256,3),
	STD_STREET30(128, 256,1,383,512,256,3),
	STD_STREET31(256, 256,129,383,512,256,3),
	STD_STREET_EMPTY(896, 0, 1023,128,0,0,0),

	START(768, 256, 1023,319,0, 0,0),
	FINISH(768, 384, 1023,447,0,0,0),
	CHECKPOINT(768, 448, 1023,511,0,0,0),
	
	FARBVERLAUF_ZWEISEITIG(532, 0, 562,128,0,0,0),
	FARBVERLAUF_EINSEITIG(592, 0, 602,128,0,0,0),
	
	/**
	 * These four constants use the same rectangle and differ only in rotate, so which one is
	 * chosen only changes the rotate value callers read.
	 */
	SPECIAL_ARROW0(640, 0, 767,128,0,0,0),
	SPECIAL_ARROW90(640, 0, 767,128,0,0,1),
	SPECIAL_ARROW180(640, 0, 767,128,0,0,2),
	SPECIAL_ARRO270(640, 0, 767,128,0,0,3),
	
	/**
	 * These regions reach the far edges of the 2048 by 1024 image; after the half-pixel offset
	 * CM_BACK spans x 1536.5 to 2047.5 and y 513.5 to 1022.5.
	 */
	CM_RIGHT(0, 513, 512,1023,0,0,2),
	CM_FRONT(512, 513, 1024,1023,0, 0,2),
	CM_LEFT(1024, 513, 1536,1023,0, 0,2),
	CM_BACK(1536, 513, 2048,1023,0, 0,2),
	CM_TOP(1025, 1, 1535,511,0, 0,2),
	CM_BOTTOM(1537, 1, 2047,511,0, 0,2),
	
	ACT_ARROW_UP(0, 384, 127,511,0,0, 2),
	ACT_ARROW_UPDOWN(128, 384, 255,511,0,0, 2),
	ACT_KARO(256, 384, 383,511,0,0, 2),
	ACT_FOG(384, 384, 511,511,0,0, 2),
	ACT_BOUNCE(512, 384, 639,511,0,0, 2),
	
	ARROW_SHOW_DIRECTION0(640, 384, 768,511,0,0,0),
	ARROW_SHOW_DIRECTION1(640, 384, 768,511,0,0,1),
	ARROW_SHOW_DIRECTION2(640, 384, 768,511,0,0,2),
	ARROW_SHOW_DIRECTION3(640, 384, 768,511,0,0,3),
	
	/**
	 * A 10 by 10 pixel region; after the offset x runs 906.5 to 915.5 and y 10.5 to 19.5.
	 */
	WHITE(906, 10, 916,20,0,0,0),
	STD_STREET_ONLY_BORDER(896, 128, 1024,256,0,0,0),
	STD_BALUSTRADE_WITH_BORDER(768, 128, 896,256,0,0,0),
	
	HINT_AUSRUFEZEICHEN0(640, 0, 768,128,0,0,0),
	HINT_AUSRUFEZEICHEN1(640, 0, 768,128,0,0,1),
	HINT_AUSRUFEZEICHEN2(640, 0, 768,128,0,0,2),
	HINT_AUSRUFEZEICHEN3(640, 0, 768,128,0,0,3),
	
	HINT_X0(768, 0, 896,128,0,0,0),
	HINT_X1(768, 0, 896,128,0,0,1),
	HINT_X2(768, 0, 896,128,0,0,2),
	HINT_X3(768, 0, 896,128,0,0,3),
	
	HINT_IDEALLINIE1_0(640, 128, 768,255,0,0,0),
	HINT_IDEALLINIE1_1(640, 128, 768,255,0,0,1),
	HINT_IDEALLINIE1_2(640, 128, 768,255,0,0,2),
	HINT_IDEALLINIE1_3(640, 128, 768,255,0,0,3),
	
	HINT_IDEALLINIE2_0(512, 128, 640,255,0,0,0),
	HINT_IDEALLINIE2_1(512, 128, 640,255,0,0,1),
	HINT_IDEALLINIE2_2(512, 128, 640,255,0,0,2),
	HINT_IDEALLINIE2_3(512, 128, 640,255,0,0,3),
	
	HINT_IDEALLINIE1_4(767, 128, 640,255,0,0,0),
	HINT_IDEALLINIE1_5(767, 128, 640,255,0,0,1),
	HINT_IDEALLINIE1_6(767, 128, 640,255,0,0,2),
	HINT_IDEALLINIE1_7(767, 128, 640,255,0,0,3),
	
	HINT_IDEALLINIE2_4(639, 128, 512,255,0,0,0),
	HINT_IDEALLINIE2_5(639, 128, 512,255,0,0,1),
	HINT_IDEALLINIE2_6(639, 128, 512,255,0,0,2),
	HINT_IDEALLINIE2_7(639, 128, 512,255,0,0,3),
	
	AVATAR(630, 0, 634,128,0,0,0),	
	AVATAR2(516, 0, 522,128,0,0,0),
	
	ACT_ARROW_UP1(0, 384, 127,511,0,0, 0),
	ACT_ARROW_UP2(0, 384, 127,511,0,0, 1),
	ACT_ARROW_UP3(0, 384, 127,511,0,0, 3),
	ACT_ARROW_UPDOWN1(128, 384, 255,511,0,0, 0),
	ACT_ARROW_UPDOWN2(128, 384, 255,511,0,0, 1),
	ACT_ARROW_UPDOWN3(128, 384, 255,511,0,0, 3),
	ACT_KARO1(256, 384, 383,511,0,0, 0),
	ACT_KARO2(256, 384, 383,511,0,0, 1),
	ACT_KARO3(256, 384, 383,511,0,0, 3),
	ACT_FOG1(384, 384, 511,511,0,0, 0),
	ACT_FOG2(384, 384, 511,511,0,0, 1),
	ACT_FOG3(384, 384, 511,511,0,0, 3),
	
	BACKGROUND_SIGN(384, 128, 511,255,0,0,0),
	HINT_EASY_1(0, 128, 255,191,0,0,0),
	HINT_EASY_2(0, 128, 255,191,0,0,2),
	/**
	 * Swapping the x corners relative to HINT_EASY_1 gives x0() 255.5 and x1() -0.5, a reversed
	 * span that takes in the same pixel columns.
	 */
	HINT_EASY_3(255, 128, 0,191,0,0,0),
	HINT_EASY_4(255, 128, 0,191,0,0,2),
 	HINT_HARD_1(0, 192, 255,255,0,0,0),
	HINT_HARD_2(0, 192, 255,255,0,0,2),
	HINT_HARD_3(255, 192, 0,255,0,0,0),
	HINT_HARD_4(255,192, 0,255,0,0,2),
	
	HINT_SLOW_1(256, 0, 511,127,0,0,0),
	HINT_SLOW_2(256, 0, 511,127,0,0,2),
	HINT_SLOW_3(511, 0, 256,127,0,0,0),
	HINT_SLOW_4(511,0, 256,127,0,0,2),
	
	BACKGROUND_SIGN_LIT(256, 128, 383,255,0,0,0),
	
	HINT_IDEALLINIE3_0(256, 256, 383,383,0,0,0),
	HINT_IDEALLINIE3_1(256, 256, 383,383,0,0,1),
	HINT_IDEALLINIE3_2(256, 256, 383,383,0,0,2),
	HINT_IDEALLINIE3_3(256, 256, 383,383,0,0,3),
	
	HINT_IDEALLINIE3_4(383, 256, 256,383,0,0,0),
	HINT_IDEALLINIE3_5(383, 256, 256,383,0,0,1),
	HINT_IDEALLINIE3_6(383, 256, 256,383,0,0,2),
	HINT_IDEALLINIE3_7(383, 256, 256,383,0,0,3),
	
	/**
	 * Here y0 exceeds y1: 191 and 64 become y0() 191.5 and y1() 63.5, so the vertical span is
	 * reversed as well.
	 */
	HINT_EASY_ON_FLOOR0_A(0, 191, 127,64,0,0, 0),
	HINT_EASY_ON_FLOOR0_B(128, 191, 255,64,0,0, 0),
	HINT_EASY_ON_FLOOR1_A(0, 191, 127,64,0,0, 1),
	HINT_EASY_ON_FLOOR1_B(128, 191, 255,64,0,0, 1),
	HINT_EASY_ON_FLOOR2_A(0, 191, 127,64,0,0, 2),
	HINT_EASY_ON_FLOOR2_B(128, 191, 255,64,0,0, 2),
	HINT_EASY_ON_FLOOR3_A(0, 191, 127,64,0,0, 3),
	HINT_EASY_ON_FLOOR3_B(128, 191, 255,64,0,0, 3),
	
	HINT_HARD_ON_FLOOR0_A(0, 319, 127,192,0,0, 0),
	HINT_HARD_ON_FLOOR0_B(128, 319, 255,192,0,0, 0),
	HINT_HARD_ON_FLOOR1_A(0, 319, 127,192,0,0, 1),
	HINT_HARD_ON_FLOOR1_B(128, 319, 255,192,0,0, 1),
	HINT_HARD_ON_FLOOR2_A(0, 319, 127,192,0,0, 2),
	HINT_HARD_ON_FLOOR2_B(128, 319, 255,192,0,0, 2),
	HINT_HARD_ON_FLOOR3_A(0, 319, 127,192,0,0, 3),
	HINT_HARD_ON_FLOOR3_B(128, 319, 255,192,0,0, 3),
	
	HINT_JUMP_1(384, 256, 639,319,0,0,0),
	HINT_JUMP_2(384, 256, 639,319,0,0,2),
	HINT_JUMP_3(639, 256, 384,319,0,0,0),
	HINT_JUMP_4(639,256, 384,319,0,0,2),
	
	HINT_VELOX_1(384, 320, 639,383,0,0,0),
	HINT_VELOX_2(384, 320, 639,383,0,0,2),
	HINT_VELOX_3(639, 320, 384,383,0,0,0),
	HINT_VELOX_4(639,320, 384,383,0,0,2),
	
	HINT_FULLVERSION1(640, 320, 1023,384,0,0,0),
	HINT_FULLVERSION2(640, 320, 1023,384,0,0,2),
	HINT_FULLVERSION3(1023, 320, 640,384,0,0,0),
	HINT_FULLVERSION4(1023,320, 640,384,0,0,2);
	;
	
	
	
	/**
	 * Image size in pixels, copied into every constant by the constructor, so width() and height()
	 * return the same numbers for all constants.
	 */
	static final int texSizeX = 2048;
	static final int texSizeY = 1024;
		
	/**
	 * Pixel positions in the 2048 by 1024 image after the half-pixel offset, not values scaled to
	 * the range 0 to 1.
	 */
	private float x0_;
	private float x1_;
	private float y0_;
	private float y1_;
	/**
	 * Public and not final, and each enum constant is a single shared instance, so assigning to it
	 * changes the value every user of that constant sees.
	 */
	public int rotate;
	private int textureWidth_;
	private int textureHeight_;
    
	
	// Coordinates are inset by half a texel; the passed texture size is ignored in favour of the atlas size.
	private TextureAtlasPos(int xx0, int yy0, int xx1, int yy1, int textureWidth, int textureHeight,
			int rotate_) {
    	// Example: STD_STREET0's corners 0 and 127 become 0.5 and 126.5, and its y corners
    	// likewise.
    	this.x0_ = xx0 + 0.5f;
    	this.x1_ = xx1 - 0.5f;
    	this.y0_ = yy0 + 0.5f;
    	this.y1_ = yy1 - 0.5f;
    	this.rotate = rotate_;
		this.textureWidth_ = TextureAtlasPos.texSizeX;
		this.textureHeight_ = TextureAtlasPos.texSizeY;
    }
    
    /**
     * All four getters return the stored values unchanged; rotate is not applied to them, and
     * reversed corners are not reordered.
     */
    public float x0(){
    	return this.x0_;
    }
    public float x1(){
    	return this.x1_;
    }
    public float y0(){
    	return this.y0_;
    }
    public float y1(){
    	return this.y1_;
    }
    /**
     * Returns the image width 2048 widened to float, not this region's width; the region's extent
     * is x1() - x0(), for example 126.5 - 0.5 = 126 for STD_STREET0.
     */
    public float width()
	{
		return textureWidth_;
	}
	
	/**
	 * Returns the image height 1024 as an int, unlike width(), which returns a float.
	 */
	public int height()
	{
		return textureHeight_;
	}
	
}
