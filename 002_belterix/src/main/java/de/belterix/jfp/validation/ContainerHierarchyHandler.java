package de.belterix.jfp.validation;

import de.belterix.jfp.interfaces.JfpObjectType;
import de.belterix.jfp.plugin.JfpDynamicForms;
import de.belterix.jfp.message.Message;

/**
 * Walks the comma-separated params. Segment 0 names the starting container. Each later segment is
 * either a nested container, which becomes the current one, or a variable that receives the
 * "|"-segment at newindex of the current container's value.
 */
class ContainerHierarchyHandler extends de.belterix.jfp.validation.api.BaseValidator implements de.belterix.jfp.validation.api.IndexListener {
  @Override
  public void onIndexChanged(int newindex, de.belterix.jfp.objects.ObjectGenobj source_obj) {
      // In welchem Objekt wurde der layerwechsel vollzogen
      String currentContainerName = de.belterix.util.StringUtils.getSegment(params, 0, ",");
      // Without a first segment there is no container to start from, so nothing is sent.
      if (null == currentContainerName) {
        return;
      }
      de.belterix.jfp.message.NamedObjectMessage m = new de.belterix.jfp.message.NamedObjectMessage(currentContainerName, Message.GETVALUE, 0, source_obj.getForm());
      // und dessen Inhalt holen
      String currentContainerValue = de.belterix.util.StringUtils.getSegment(m.message.spar1, newindex, "|");
      int ctr;
      // hier werden nun für alle Variablennamen die properties gesetzt bzw. für ContainerNamen
      // die Namen der unterliegenden ContainerObjekte gesetzt
      String currentObjectName;
      // Reads segments from index 1 until getSegment returns null. Example: "A,x,B,y" with
      // newindex 2 gives x the third segment of A's value and y the third segment of B's value.
      for(ctr = 1 ; (currentObjectName = de.belterix.util.StringUtils.getSegment(params, ctr, ",")) != null; ctr++) {
        currentObjectName = de.belterix.util.StringUtils.getSegment(params, ctr, ",");
        // An empty container or object name ends the whole walk, so the segments after it are not
        // processed.
        if (0 == currentContainerName.length()) {
          return; // nothing selected
        }
        if (0 == currentObjectName.length()) {
          return; // nothing selected
        }
        // Es wird geprüft ob das Zielobjekt ein Container ist.
        boolean targetIsContainer =
          source_obj.getForm().objectExists(JfpDynamicForms.objectExistsArea.OBJECTS, currentObjectName, JfpObjectType.CONTAINER);

        if (targetIsContainer) {
          // Der hier bearbeitete Container wird für's nächste mal der aktuelle, und
          // es muss nun der Wert an der neuen Position ausgelesen werden (n-tes Element) welches dann im nächsten Schritt inhaltlich
          // bearbeitet wird
          currentContainerName = currentObjectName;
          m = new de.belterix.jfp.message.NamedObjectMessage(currentContainerName, Message.GETVALUE, 0, source_obj.getForm());
          // und dessen Inhalt holen
          currentContainerValue = de.belterix.util.StringUtils.getSegment(m.message.spar1, newindex, "|");
        }
        else {  // es ist normales Variablenobjekt, kein Containerobjekt
          // hier wird an das Zielobjekt eine neue Property geschickt
        	new de.belterix.jfp.message.ObjectPropertyMessage(currentObjectName, Message.SETVALUE, currentContainerValue, source_obj.getForm());
        }
    }
  }
}
