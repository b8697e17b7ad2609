/*
 * Collects frames in the order they are added so they can be placed as a group; getHeight sums
 * their heights and returns zero when empty.
 */
package de.belterix.engine;

import java.util.ArrayList;

public class FrameSet
{
	ArrayList frames = new ArrayList();
	
	public FrameSet()
	{
	}
	
	public boolean addFrame(Frame2 frame)
	{
		return frames.add(frame);
	}

	public void clear()
	{
		frames = new ArrayList();
	}
	
	public double getHeight()
	{
		double height = 0;
		for(int ctr=0;ctr<frames.size();ctr++)
		{
			Frame2 frame = (Frame2)frames.get(ctr);
			height = height + frame.height;
		}
		return height;
	}
}
