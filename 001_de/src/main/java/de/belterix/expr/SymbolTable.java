package de.belterix.expr;

public interface SymbolTable {
    
    /**
     * Returns a variable by the given name.
     * <p>
     * @param name of the variable
     * @return variable
     */
    public Variable getVariable(String name);
    /**
     * The arguments are passed in, so the lookup may depend on them as well as on the name.
     */
    public FormulaFunction getFunction(String name, Expression[] args);
}
