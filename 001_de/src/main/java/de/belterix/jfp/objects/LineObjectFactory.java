package de.belterix.jfp.objects;

import de.belterix.commons.genrenderer.Location;
import de.belterix.commons.xml.XmlCursor;
import de.belterix.commons.xml.XmlDocument;
import de.belterix.jfp.interfaces.JfpObjectType;
import de.belterix.jfp.interfaces.JfpObjectsFactoryInterface;
import de.belterix.jfp.interfaces.JfpObjectsReaderWriterInterface;

/**
 * Creates and removes line objects with a fixed 20 x 20 box at (10, 10). Node creation is
 * delegated to ObjectFactory.
 */
class LineObjectFactory implements JfpObjectsFactoryInterface {
    public static final int NO_INDEX = -1;              

    private static final double LINE_START_X = 10;
    private static final double LINE_START_Y = LINE_START_X;
    private static final double LINE_WIDTH = LINE_START_X*2;
    private static final double LINE_HEIGHT = LINE_START_X*2;

    ObjectList objects = null;
    JfpForm context = null;
    
    public LineObjectFactory(final JfpForm context, final ObjectList objects)
    {
        this.context = context;
        this.objects = objects;
    }

    /**
     * Returns the index of the first hidden line on this page whose box matches the fixed box
     * within 0.01 on all four values, or NO_INDEX if none matches.
     */
    public int findLineIndex(final int objectId)
    {
        int foundIndex = NO_INDEX;
        int rows = objects.size();
        for(int idx = 0; idx < rows && NO_INDEX == foundIndex; idx++) {
            ObjectGenobj obj = objects.get(idx);
            if(objectId == obj.getXmlPage()) {
                if(JfpObjectType.LINE.getTypeID() == obj.getXmlType()) {
                    if(true == obj.isXmlHidden()) {
                        if(Math.abs(obj.getLocation().wLeft-LINE_START_X) < 0.01
                                && Math.abs(obj.getLocation().wTop-LINE_START_Y) < 0.01
                                && Math.abs(obj.getLocation().wWidth-LINE_WIDTH) < 0.01
                                && Math.abs(obj.getLocation().wHeight-LINE_HEIGHT) < 0.01) {
                            foundIndex = idx;
                        }
                    }
                }
            }
        }
        return foundIndex;
    }

    /**
     * Passes variant 3, which makes ObjectFactory write the line node with hidden set to true.
     */
    public void createLine(final int seite)
    {
        Location bb = new Location();
        bb.set(LINE_START_X, LINE_START_Y, LINE_WIDTH, LINE_HEIGHT);
        bb.line = true; // written as x2/y2, as a LINE node is read back
        bb.transformToUser(context.getZoomFactorsPhysicalValue(), seite, context.getWorldSpace_PageHeight_mm());
        context.addObjects(this.create(context.xml, JfpObjectsReaderWriterInterface.strLINE, "", 3, seite, bb), 1);
    }
    
    /**
     * Returns true only if a matching line was found and removed.
     */
    public boolean removeLine(final int spawnId)
    {
        boolean result = false;
        int index = findLineIndex(spawnId);

        if(NO_INDEX != index) {
            context.removeObject(index);
            result = true;
        }
        return result;
    }
    
    public XmlCursor create(final XmlDocument document, final String objectType, final String name, final int variant, final int seite, final Location coords) {
        return ObjectFactory.getInstance().create(document, objectType, name, variant, seite, coords);
    }

}
