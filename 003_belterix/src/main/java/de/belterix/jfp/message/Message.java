/*
 * Carries one request between form parts and a receiver. The type field picks an addressing mode
 * from the MT_ constants, cmd picks an action from the other constants, and the other public
 * fields hold the target and the arguments. The Message* wrapper classes fill these fields and
 * hand the object to a MessageRezeptor, whose boolean answer ends up in retval. Fields start as
 * zero, empty strings, false and null, so a wrapper sets only the fields its mode needs.
 */
package de.belterix.jfp.message;

public class Message
{
	/**
	 * Command codes for cmd run from 1 to 73 with 7 skipped, so a new command needs a value not
	 * yet listed, such as 74.
	 */
	public static final int MOUSERELEASED=1;
	public static final int EXCLUSIVEGROUP=2;
	public static final int SETVALUE=3;
	public static final int SETITEMINDEX=4;
	public static final int GRABFOCUS=5;
	public static final int GETVALUE=6;
	public static final int MOUSEPRESSED=8;
	public static final int ACTIVATE=9;
	public static final int DEACTIVATE=10;
	public static final int RESET=11;
	public static final int SHOW=12;
	public static final int HIDE=13;
	public static final int PLUGINKILLFOCUSMETHOD=14;
	public static final int PLUGINSETFOCUSMETHOD=15;
	
	public static final int PLUGINCHANGEMETHOD=16;
	
	public static final int GETFLAGPRINT=17;
	public static final int GETFLAGVIEW=18;
	public static final int GETFLAGACTIVE=19;
	public static final int GETFLAGHIDDEN=20;
	public static final int GETGROUP=21;
	public static final int GETPAGE=22;
	public static final int GETTYPE=23;
	public static final int GETSUBTYPE=24;
	public static final int PREPAREBROADCAST=25;
	public static final int GETDIRTY=26;
	public static final int GETFOCUSSTATE=27;
	public static final int TRIGGER=28;
	
	public static final int GETSTATE_ENABLED=29; 
	public static final int GETSTATE_FOCUSABLE=30; 
	public static final int GETSTATE_VISIBLE=31; 
	
	public static final int FORM_VALI_WebSeiteAnzeigen=32;
	public static final int GETSTATE_MUSTFILL=33;
	public static final int GLOBVAR_IN=34;
	public static final int GLOBVAR_OUT=35;
	public static final int SET_GROUPVALUE=36;
	public static final int GET_EXCL_GROUPVALUE=37;
	public static final int EFORMS_CHECK_LICENCE=38;
	public static final int CALL_PLUGIN=39;
	public static final int HASH_VAL_CHANGED=40;
	public static final int EXEC_MAILTO=41;
	public static final int DO_SEITENSPRUNG=42;
	public static final int FORM_EJECT=43;
	
	public static final int FORM_SET_GRABFOCUS_OBJECT=44;
	public static final int PREPARE_GRABFOCUS=45;
	public static final int SAVE_PROFILE_WITH_DLG=46;
	
	public static final int OPEN_PROFILE_WITH_DLG=47;
	
	public static final int ASK_IF_NEWFORMVERSION_IS_PREFERRED=48;
	
	public static final int DROPDOWN_REFILL=49;
	public static final int GETATTRIBUTE=50;
	public static final int SETATTRIBUTE=51;
	
	public static final int GET_PARENTFRAME=52;
	public static final int DO_OBJEKTSPRUNG=53;
	
	public static final int RESET_TAKE_MUSTFILLFIELD=54;
	public static final int FORM_LOAD_URL_RELATIVELY=55;
	public static final int FORM_LOAD_URL_ABSOLUTELY=56;
	public static final int EDIT_MODE_CHANGED=57;
	public static final int FORM_REMOVE_OBJECT=58;
	public static final int GET_OBJECT_TYPE=59;
	public static final int ADD_PAGES_FROM_OBJECT_STATIC=60;
	public static final int REMOVE_PAGES=61;
    public static final int GET_DYNAMICFORMSINTERFACE=62;
    public static final int PLUGIN_DISCONNECT=63;
    public static final int FORM_LOAD_DOC_RELATIVELY=64;
    public static final int FORM_LOAD_DOC_ABSOLUTELY=65;
    public static final int GETSELECTEDVALUE=66;
    
    public static final int POSTFORMAT=67;
    public static final int GET_RESOURCEVALUE=68;
    
    public static final int CHECK_VALI_VALIDITY=69;
    
    public static final int CENTER_IF_GONE=70;
    
    public static final int IS_FILLED=71;
    
    public static final int UPDATE_INITIAL_VALUE=72;

    public static final int IS_CHANGED=73;
    
    
    /**
     * Addressing modes for type reuse the values 1 to 12 that commands also use, so a number alone
     * says nothing; only the field it sits in tells mode from command.
     */
    public static final int MT_ID=1;
    public static final int MT_TYPE=2;
    public static final int MT_NAMED=3;
    public static final int MT_GROUPTYPE=4;
    public static final int MT_EXCL_GROUPTYPE=5;
    public static final int MT_GLOBAL=6;
    public static final int MT_FRAME=7;
    public static final int MT_PLUGIN=8;
    
    public static final int MT_NAMEDGLOBAL=9;
    
    public static final int MT_FORM=10;
    
    public static final int MT_BEAN=11;
    
    public static final int MT_BEANCONTAINER=12;
    
    /**
     * Zero matches no MT_ constant, so a Message whose type was never set names no addressing
     * mode.
     */
    public int type=0;
    public int objid=0;
    public int objtype=0;
    public String objname="";
    public int objgroup=0;
    public int cmd=0;
    public int ipar1=0;
    public int ipar2=0;
    public boolean bpar1=false;
    public String spar1="";
    public String spar2="";
    /**
     * Takes an argument that is not an int, boolean or string, for the overloads that accept an
     * Object.
     */
    public Object obj1=null;
    /**
     * Holds the boolean the receiver returns; wrappers assign it only after the call returns, so
     * it reads false while the receiver runs.
     */
    public boolean retval=false;

}
