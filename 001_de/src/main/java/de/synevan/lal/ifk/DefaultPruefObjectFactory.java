package de.synevan.lal.ifk;

/**
 * PruefObjectFactory, die das Pruefobjekt
 * direkt als Instanz der angegebenen Klasse erzeugt
 *
 */
public class DefaultPruefObjectFactory implements PruefObjectFactory{

  public DefaultPruefObjectFactory() {
  }
  
  @Override
  public Object createPruefObjectForClass(String clsName) throws Exception{
	  //wirf eine classnotfound exception wenn die klasse nicht gefunden wird
	  Class cls = Class.forName(clsName);	  
	  // Needs an accessible no-argument constructor; every call creates a new instance.
	  return cls.newInstance();
	  
  }


}
