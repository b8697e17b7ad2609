/*
 * Shows a form, tied to a parent form, in its own dialog window. The window is built on first
 * request and reused afterwards. The form shares the parent's bean and gets its version from that
 * parent. The XML starts as a CIRALI root holding one empty OBJECTS child. Placement mode and
 * position are only stored for callers to read back.
 */
package de.belterix.jfp.objects;

import de.belterix.jfp.textmetrics.JfpTextmetricsTextMetrics;
import de.belterix.commons.xml.CiraliVersion;

/**
 * <p>
 * Form object that is edited in its own dialog.
 * </p>
 */
public class EditorObject extends JfpForm {
    private int mode;
    private double positionX;
    private double positionY;
    private String label;
    private String title;
    private JfpForm owner;
    double width;
    double height;
    private DialogFrame window;
    
    
    
    
    /**
     * The parent must be non-null, because its bean is read here and getCiraliVersion later reads
     * its version.
     */
    public EditorObject( final JfpForm parent, String title, String label, double width, double height ) {
    	super( parent.getBean() );
    	this.owner = parent;
    	
        this.title = title;
        this.label = label;
        this.width = width;
        this.height = height;
        
        this.textmetrics = new JfpTextmetricsTextMetrics();
        
        // The root must exist before OBJECTS is added under the cursor.
        xml.create( "CIRALI" );
        xml.getCursor().addChild( "OBJECTS", "" );
    }

    public String getTitle() {
    	return this.title;
    }
    
    public JfpForm getOwner(){
    	return this.owner;
    }
    
    public DialogFrame getWindow(){
    	// Once built, the window keeps its size even if width or height change later.
    	if( null == this.window ){
    		// The casts truncate toward zero, so a width of 300.7 becomes 300.
    		this.window = new DialogFrame( this.getBean().getFrame(), this, this.label, (int)width, (int)height );
    	}
    	return this.window;
    }

    public JfpAWTContainer getAWTContainer(){
    	return this.getWindow().getPanel( this );
    }

    public DialogFrame getWindowAccess(){
    	return this.getWindow();
    }
    
    
    public int getMode() {
        return mode;
    }

    public double getPositionX() {
        return positionX;
    }

    public double getPositionY() {
        return positionY;
    }

    public void setPlacement(int mode, double x, double y) {
        this.mode = mode;
        this.positionX = x;
        this.positionY = y;
    }

	protected boolean bIsStandardPageBorder2BePainted() {
		return false;
	}

	public CiraliVersion getCiraliVersion() {
		return this.getOwner().getCiraliVersion();
	}
}
