package de.belterix.jfp.objects;

import de.belterix.jfp.fonts.TextMeasurer;
import de.belterix.xml.CiraliVersion;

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
    private JfpDialog window;
    
    
    
    
    public EditorObject( final JfpForm parent, String title, String label, double width, double height ) {
    	// Shares the parent form's bean, and keeps the parent as owner for the format version.
    	super( parent.getBean() );
    	this.owner = parent;
    	
        this.title = title;
        this.label = label;
        this.width = width;
        this.height = height;
        
        this.measurer = new TextMeasurer();
        
        // The form document is marked as kind CIRALI and starts with an empty OBJECTS setting.
        formDocument.setKind( "CIRALI" );
        formDocument.getSettings().put( "OBJECTS", "" );
    }

    public String getTitle() {
    	return this.title;
    }
    
    public JfpForm getOwner(){
    	return this.owner;
    }
    
    public JfpDialog getWindow(){
    	// The dialog is created once, with width and height truncated to int. Later changes to
    	// width or height do not resize it.
    	if( null == this.window ){
    		this.window = new JfpDialog( this.getBean().getFrame(), this, this.label, (int)width, (int)height );
    	}
    	return this.window;
    }

    public JfpAWTContainer getPageContainer(){
    	return this.getWindow().getPanel( this );
    }

    public JfpDialog getWindowAccess(){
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

	protected boolean isBorderPainted() {
		return false;
	}

	public CiraliVersion getCiraliFormatVersion() {
		// The format version always follows the owner form.
		return this.getOwner().getCiraliFormatVersion();
	}
}
