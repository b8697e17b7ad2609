/*
 * Plain data carrier for messages passed between components. Integer constants name the commands
 * and message kinds, and public mutable fields hold the addressing, the parameters and a handled
 * flag. The class has no behaviour, so senders and receivers read and write every field directly.
 */
package de.belterix.jfp.message;

public class
Message {
    /**
     * we have to provide an immutable command value which can't be modified within but read-only .
     */
    public static final int COMMAND_1=1;

    /**
     * Each command id is a distinct int from 1 to 73 with no COMMAND_7, so a new constant needs an
     * unused number such as 74 or the free 7.
     */
    public static final int COMMAND_2=2;

    public static final int COMMAND_3=3;

    public static final int COMMAND_4=4;

    public static final int COMMAND_5=5;

    public static final int COMMAND_6=6;

    public static final int COMMAND_8=8;

    public static final int COMMAND_9=9;

    public static final int COMMAND_10=10;

    public static final int COMMAND_11=11;

    public static final int COMMAND_12=12;

    public static final int COMMAND_13=13;

    public static final int COMMAND_14=14;

    public static final int COMMAND_15=15;

    public static final int COMMAND_16=16;

    public static final int COMMAND_17=17;

    public static final int COMMAND_18=18;

    public static final int COMMAND_19=19;

    public static final int COMMAND_20=20;

    public static final int COMMAND_21=21;

    public static final int COMMAND_22=22;

    public static final int COMMAND_23=23;

    public static final int COMMAND_24=24;

    public static final int COMMAND_25=25;

    public static final int COMMAND_26=26;

    public static final int COMMAND_27=27;

    public static final int COMMAND_28=28;

    public static final int COMMAND_29=29;

    public static final int COMMAND_30=30;

    public static final int COMMAND_31=31;

    public static final int COMMAND_32=32;

    public static final int COMMAND_33=33;

    public static final int COMMAND_34=34;

    public static final int COMMAND_35=35;

    public static final int COMMAND_36=36;

    public static final int COMMAND_37=37;

    public static final int COMMAND_38=38;

    public static final int COMMAND_39=39;

    public static final int COMMAND_40=40;

    public static final int COMMAND_41=41;

    public static final int COMMAND_42=42;

    public static final int COMMAND_43=43;

    public static final int COMMAND_44=44;

    public static final int COMMAND_45=45;

    public static final int COMMAND_46=46;

    public static final int COMMAND_47=47;

    public static final int COMMAND_48=48;

    public static final int COMMAND_49=49;

    public static final int COMMAND_50=50;

    public static final int COMMAND_51=51;

    public static final int COMMAND_52=52;

    public static final int COMMAND_53=53;

    public static final int COMMAND_54=54;

    public static final int COMMAND_55=55;

    public static final int COMMAND_56=56;

    public static final int COMMAND_57=57;

    public static final int COMMAND_58=58;

    public static final int COMMAND_59=59;

    public static final int COMMAND_60=60;

    public static final int COMMAND_61=61;

    public static final int COMMAND_62=62;

    public static final int COMMAND_63=63;

    public static final int COMMAND_64=64;

    public static final int COMMAND_65=65;

    public static final int COMMAND_66=66;

    public static final int COMMAND_67 = 67;

    public static final int COMMAND_68 = 68;

    public static final int COMMAND_69 = 69;

    public static final int COMMAND_70 = 70;

    public static final int COMMAND_71 = 71;

    public static final int COMMAND_72 = 72;

    public static final int COMMAND_73 = 73;

    /**
     * We have to provide an immutable messageType value which can't be modified within but read-only .
     */
    public static final int MESSAGE_TYPE_1=1;

    /**
     * Message kinds are the ints 1 through 12 with no gaps.
     */
    public static final int MESSAGE_TYPE_2=2;

    public static final int MESSAGE_TYPE_3=3;

    public static final int MESSAGE_TYPE_4=4;

    public static final int MESSAGE_TYPE_5=5;

    public static final int MESSAGE_TYPE_6=6;

    public static final int MESSAGE_TYPE_7=7;

    public static final int MESSAGE_TYPE_8=8;

    public static final int MESSAGE_TYPE_9=9;

    public static final int MESSAGE_TYPE_10=10;

    public static final int MESSAGE_TYPE_11=11;

    public static final int MESSAGE_TYPE_12=12;

    /**
     * Starts at 0, which matches no MESSAGE_TYPE constant, so an unset type differs from every
     * declared kind.
     */
    public int messageType=0;

    /**
     * Starts at 0, as do the other numeric addressing fields objectType and objectGroup.
     */
    public int targetId=0;

    /**
     * An objectType identifyer is numaric. The corresponding types are not declared here as constants.
     */
    public int objectType=0;

    /**
     * Starts as an empty string rather than null, as do both string parameters.
     */
    public String objectName="";

    public int objectGroup=0;

    /**
     * Starts at 0, a value that none of the COMMAND constants uses.
     */
    public int command=0;

    /**
     * The int, boolean, string and object slots are independent, and setting one leaves the others
     * at their defaults of 0, false, empty string and null.
     */
    public int intParam1=0;

    public int intParam2=0;

    public boolean boolParam=false;

    public String stringParam1="";

    public String stringParam2="";

    /**
     * The only reference-typed parameter and the only field that starts as null.
     */
    public Object objectParam=null;

    /**
     * Starts false, and nothing in this class sets it, so any change comes from code that holds
     * the message.
     */
    public boolean handled=false;
}
