package de.belterix.expr;

public class ParseException extends Exception {

    private final int line, column;

    /**
     * Creates a new <code>ParseException</code>.
     * @param message error description
     */
    public ParseException(String message) {
        // -1 marks a missing line and column, as the getters report it.
        this(-1, -1, message);
    }

    /**
     * Creates a new <code>ParseException</code>.
     * @param line line of the error
     * @param column column of the error
     * @param message error description
     */
    public ParseException(int line, int column, String message) {
        // The message alone goes to the superclass. Line and column are kept separately.
        super(message);
        this.line = line;
        this.column = column;
    }

    /**
     * Return the line in which this error occured.
     * @return line number or -1, if this error has no line number
     */
    public final int getLine() {
	return line;
    }

    /**
     * Return the column in which this error occured.
     * @return column number or -1, if this error has no column number
     */
    public final int getColumn() {
	return column;
    }
}
