package de.belterix.expr;

/**
 * Both parse overloads turn a string into an Expression. They differ in how names are resolved.
 */
public interface ExpressionParser {
    
    /**
     * Returns the symbol table.
     * @return symbol table
     */
    public SymbolTable getSymbolTable();
    
    /**
     * Parse the given expression and returns an evaluatable object.
     * @param expr string to be parsed
     * @param resolver variable resolver
     * @return an evaluatable object
     * @throws ParseException parser error
     */
    public Expression parse(String expr, VariableResolver resolver) throws ParseException;
    
    /**
     * Parse the given expression and returns an evaluatable object.
     * @param expr string to be parsed
     * @param symbolTable symbol table
     * @return an evaluatable object
     * @throws ParseException parser error
     */
    public Expression parse(String expr, SymbolTable symbolTable) throws ParseException;
}
