/*
 * Registers images under generated names I1, I2 and so on, numbers them in list order and writes
 * them one after another, each at pos plus the bytes written before it.
 */
package de.belterix.commons.pdf;

import java.util.ArrayList;

class PdfImages
{
	ArrayList list=new ArrayList();
	int icounter=1;

	PdfImages()
	{
	}

	int freeze(java.io.OutputStream os,PdfXref xref,int pos,PdfDocument doc) throws java.io.IOException
	{
		int ctr;
		int wlen=0;

		if(list.size()!=0)
		{
			for(ctr=0;ctr<list.size();ctr++)
			{
				PdfImage image=(PdfImage)list.get(ctr);				
				wlen+=image.freeze(os,xref,pos+wlen,doc);	
			}
		}

		return(wlen);
	}

	int renumber(int id)
	{
		int ctr;

		if(list.size()!=0)
		{
			for(ctr=0;ctr<list.size();ctr++)
			{
				PdfImage image=(PdfImage)list.get(ctr);
				id=image.renumber(id);
			}
		}

		return(id);
	}

	String register(byte[] data,int width,int height,boolean isGrayscale)
	{
		// Every call adds a new image, even for identical data; the counter starts at 1, so the
		// first image is I1.
		String name="I"+icounter++;
		PdfImage image=new PdfImage(data,width,height,name,isGrayscale);
		list.add(image);
		return(name);
	}

	/**
	 * Returns 0 for an unknown name; the ids returned are the ones set by renumber.
	 */
	int getIdByName(String name)
	{
		if(list.size()!=0)
		{
			for(int ctr=0;ctr<list.size();ctr++)
			{
				PdfImage image=(PdfImage)list.get(ctr);

				if(image.name.equals(name))
				{
					return(image.id);
				}
			}
		}

		return(0);
	}
}
