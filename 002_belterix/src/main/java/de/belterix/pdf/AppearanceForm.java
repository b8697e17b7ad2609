package de.belterix.pdf;

import de.belterix.util.StringUtils;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

class AppearanceForm extends PdfObject {
	ArrayList operations=new ArrayList();
	double width,height;
	
	
	AppearanceForm(double width,double height)
	{
		this.width=width;
		this.height=height;
	}
	

	/**
	 * Rounds to 2 places after the decimal point.
	 * 
	 * @param y
	 * @return
	 */
	private double roundTo2(double y)
	{
		return (double)((int)(y*100.0+(0.5f)))/100.0f;
	}

	String boundingBox(double llx,double lly,double urx,double ury)
	{
		return "/BBox ["+llx+" "+lly+" "+urx+" "+ury+"]\n";
	}

	void setGray(double percent)
	{
		operations.add(""+roundTo2(percent)+" g\n");
	}
	
	void rectangle(double x,double y,double width,double height)
	{
		operations.add(""+roundTo2(x)+" "+roundTo2(y)+" "+roundTo2(width)+" "+roundTo2(height)+" re\n");
	}
	
	void fill()
	{
		operations.add("f\n");
	}

	void stroke()
	{
		operations.add("s\n");
	}
	
	void beginMarkedContent(String type)
	{
		operations.add("/"+type+" BMC\n");
	}
	
	void endMarkedContent()
	{
		operations.add("EMC\n");
	}
    
	
	/**
	 * @param ohne
	 * @return
	 */
	String escapeText2(String ohne)
	{
		ohne=StringUtils.replaceAll(ohne,"\\","\\\\");
		ohne=StringUtils.replaceAll(ohne,"(","\\(");
		ohne=StringUtils.replaceAll(ohne,")","\\)");
		ohne=StringUtils.replaceAll(ohne,"\r","");
		ohne=StringUtils.replaceAll(ohne,"\n","\\r");
		
		return ohne;
	}
	
	
	/**
	 * 
	 * @param r real in [0,1]
	 * @param g real in [0,1]
	 * @param b real in [0,1]
	 */
	void setRgb(double r,double g,double b)
	{
		operations.add(roundTo2(r)+" "+roundTo2(g)+" "+roundTo2(b)+" rg\n");
	}
	
	/**
	 * @param x
	 * @param y
	 * @param font
	 * @param fontSize
	 * @param text
	 */
	void drawText(double x,double y,String font,double fontSize,String text)
	{
		operations.add("BT /"+font+" "+roundTo2(fontSize)+" Tf "+roundTo2(x)+" "+roundTo2(y)+" Td ("+escapeText2(text)+") Tj ET\n");
	}
	
	/**
	 * brute force compute 
	 * @return
	 */
	String lengthEntry()
	{
		int length=0;
		
		if(operations.size()==0)
		{
			/* This string length has to be 
			 * what is written when the operations
			 * list is empty in the write() method
			 */
			length="q\ns\nQ\n".length();
		}
		else
		{
			for(int ctr=0;ctr<operations.size();ctr++)
			{
				String tmp=(String)operations.get(ctr);
				length+=tmp.length();
			}
		}
		return "/Length "+length+" ";
	}
	
	@Override
	int write(OutputStream os,XrefTable xref,int pos, PdfDocument doc)throws IOException
	{
		int wlen=writeHeader(os);
		
		xref.addEntry(pos,0,'n');
		
		wlen+=writeString(os,"<< /Subtype /Form ");
		wlen+=writeString(os,boundingBox(0,0,this.width,this.height));
		
		wlen+=writeString(os,lengthEntry());
		
		wlen+=writeString(os,"/Resources << /ProcSet [/PDF /Text ] /Font << /Helv "+doc.fonts.findDefaultFontId("Helv")+" 0 R /Cour "+doc.fonts.findDefaultFontId("Cour")+" 0 R /ZaDb "+doc.fonts.findFontId("ZaDb", PdfEncodings.PdfEncoding.EMPTY)+" 0 R  >> >> >>\nstream\n");
		
		if(operations.size()==0)
		{
			/* If this text is changed, the length value MUST be
			 * adapted, see lengthEntry() method! 
			 * */
			wlen+=writeString(os,"q\ns\nQ\n");
		}
		else
		{
			for(int ctr=0;ctr<operations.size();ctr++)
			{
				String tmp=(String)operations.get(ctr);
				wlen+=writeString(os, tmp);
			}
		}
		
		wlen+=writeString(os,"endstream\nendobj\n");
		
		return wlen;
	}
};
