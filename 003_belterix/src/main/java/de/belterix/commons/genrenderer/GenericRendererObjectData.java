/*
 * Carries one object's placement: its box in world coordinates, its zero-based page, its rotation
 * angle, and which of nine fixed points is the rotation centre. The FIX_POINT codes cross left,
 * middle and right with top, centre and bottom, and the two getters compute that point's
 * coordinates from the box.
 */
package de.belterix.commons.genrenderer;



public class GenericRendererObjectData
{
	public static final int FIX_POINT_LT = 0;
	public static final int FIX_POINT_MT = 1;
	public static final int FIX_POINT_RT = 2;
	public static final int FIX_POINT_LC = 3;
	public static final int FIX_POINT_MC = 4;
	public static final int FIX_POINT_RC = 5;
	public static final int FIX_POINT_LB = 6;
	public static final int FIX_POINT_MB = 7;
	public static final int FIX_POINT_RB = 8;

	/**
	 * Public and mutable; the only constructor always overwrites these defaults.
	 */
	public double wLeft = 10;
	public double wTop = 10;
	public double wRight = 20;
	public double wBottom = 20;
	public int ZeroBasedPageIndex = 0;
	public double angle = 0;
	public int rotFixPoint = 0;

	/**
	 * Example: MC with left 10, right 20, top 10 and bottom 30 gives (15, 20); an unknown
	 * rotFixPoint falls back to the left or top edge in both getters.
	 */
	public double getRotationCenterX()
	{
		switch(this.rotFixPoint)
		{
			case FIX_POINT_LT:  return this.wLeft;
			case FIX_POINT_MT:  return (this.wLeft + this.wRight) * 0.5;
			case FIX_POINT_RT:  return this.wRight;
			case FIX_POINT_LC:  return this.wLeft;
			case FIX_POINT_MC:  return (this.wLeft + this.wRight) * 0.5;
			case FIX_POINT_RC:  return this.wRight;
			case FIX_POINT_LB:  return this.wLeft;
			case FIX_POINT_MB:  return (this.wLeft + this.wRight) * 0.5;
			case FIX_POINT_RB:  return this.wRight;
		}
		return this.wLeft;
	}
	public double getRotationCenterY()
	{
		switch(this.rotFixPoint)
		{
			case FIX_POINT_LT:  return this.wTop;
			case FIX_POINT_MT:  return this.wTop;
			case FIX_POINT_RT:  return this.wTop;
			case FIX_POINT_LC:  return (this.wTop + this.wBottom) * 0.5;
			case FIX_POINT_MC:  return (this.wTop + this.wBottom) * 0.5;
			case FIX_POINT_RC:  return (this.wTop + this.wBottom) * 0.5;
			case FIX_POINT_LB:  return this.wBottom;
			case FIX_POINT_MB:  return this.wBottom;
			case FIX_POINT_RB:  return this.wBottom;
		}
		return this.wTop;
	}

	public GenericRendererObjectData(double wLeft, double wTop, double wRight, double wBottom, int ZeroBasedPageIndex, double angle, int rotFixPoint)
	{
		super();
		this.wLeft = wLeft;
		this.wTop = wTop;
		this.wRight = wRight;
		this.wBottom = wBottom;
		this.ZeroBasedPageIndex = ZeroBasedPageIndex;
		this.angle = angle;
		this.rotFixPoint = rotFixPoint;
	}
}
