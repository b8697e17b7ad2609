/*
 * Keeps an ordered list of frames whose heights add up to the total height.
 */
package de.belterix.ulupinar4;

import java.util.ArrayList;

public class Frameset
{ ArrayList stack = new ArrayList();

	public boolean addFrame(Frame frame)
	{ return stack.add(frame);
	}

	public void flush()
	{ stack = new ArrayList();
	}

	public double getHeight()
	{ Frame frame; double height = 0;

		for (int ctr=0; ctr<stack.size(); ctr++)
		{ frame = (Frame)stack.get(ctr);

			height+=frame.height;
		}

		return height;
	}
}
