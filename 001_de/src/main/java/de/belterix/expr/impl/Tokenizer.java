/*
 * Splits an expression string into tokens, one per nextToken call. Each call skips whitespace,
 * then takes the first reader that matches, in this order: names and keywords, quoted strings, hex
 * numbers, decimal numbers, two-character operators, single punctuation characters. The reader
 * appends the token's characters to a shared buffer and moves a position through the char array,
 * while the line and column counters follow it. After each call, callers read the result through
 * getTokenType and getTokenText. pushBack makes the next nextToken return the same token again
 * without reading input.
 */
package de.belterix.expr.impl;

public final class Tokenizer {

	/**
	 * Token kinds are negative so they never clash with punctuation tokens, whose type is the
	 * non-negative char value itself.
	 */
	public static final int TOKEN_END = -1;
	public static final int TOKEN_NONE = -2;

	public static final int TOKEN_INT = -11;
	public static final int TOKEN_HEX = -12;
	public static final int TOKEN_OCTAL = -13;
	public static final int TOKEN_FLOAT = -14;

	public static final int TOKEN_STRING = -21;

	public static final int TOKEN_NAME = -31;
	public static final int TOKEN_KEYWORD = -32;
	public static final int TOKEN_OPERATOR = -41;

	/**
	 * Names are compared case-insensitively in readIdentifier, so "AND" and "True" are keywords
	 * too.
	 */
	private static final String[] KEYWORDS = {"and", "or", "not", "true", "false"};

	/**
	 * These are tried before single characters, so "<=" becomes one operator token rather than '<'
	 * followed by '='.
	 */
	private static final String[] TWO_CHAR_OPERATORS = {
		"==", "<=", ">=", "!=",
		"&&", "||",
		"<<", ">>" };

	/**
	 * A character from this list becomes a token whose type is its char code, e.g. '(' yields type
	 * 40.
	 */
	private static final char[] PUNCTUATION = {
		'(', ')', '{', '}', '[', ']', ',', ':',
		'<', '>', '=', '!', '?', '"', '|', '&', '%', '$',
		'+', '-', '*', '/', '^', '~'
	};

	private final char[] input;
	private final StringBuffer buffer;

	/**
	 * Set by pushBack and cleared by the next nextToken call, which then returns the stored
	 * tokenType and leaves the buffer and position untouched.
	 */
	private boolean pushedBack;

	private int tokenType;
	private int position;

	/**
	 * Line starts at 1 and grows only for newlines met while skipping whitespace, so newlines
	 * inside a string token are not counted.
	 */
	private int line;
	private int column;


	public Tokenizer(String input) {
		this.input = input.toCharArray();

		this.line = 1;
		this.column = 0;
		this.position = 0;

		this.tokenType = TOKEN_NONE;
		this.pushedBack = false;
		this.buffer = new StringBuffer();
	}

// tokens

	public int getTokenType() {
		return this.tokenType;
	}

	public int getLine() {
		return this.line;
	}

	public int getColumn() {
		return this.column;
	}

	public void pushBack() {
		this.pushedBack = true;
	}

	public String getTokenText() {
		return this.buffer.toString();
	}


	/**
	 * The readers are tried in order, so "0x1F" is read as hex before the decimal reader can take
	 * its leading zero. If nothing matches, the type stays TOKEN_NONE and the position does not
	 * move.
	 */
	public int nextToken() {
		if (this.pushedBack) {
			this.pushedBack = false;
			return this.tokenType;
		}

		this.tokenType = TOKEN_NONE;
		this.buffer.setLength(0);

		skipWhitespace();

		if (atEnd())
			this.tokenType = TOKEN_END;
		else if (atNameStart())
			readIdentifier();
		else if (atQuote())
			readString();
		else if (atHexStart())
			readHex();
		else if (atNumberStart())
			readNumber();
		else {
			// two char operators
			for (int i = 0; i < TWO_CHAR_OPERATORS.length; i++) {
				int length = TWO_CHAR_OPERATORS[i].length();

				int j = this.position;
				for (; j < this.position + length; j++) {
					// charAt gives '\0' past the end, so a partial match at the end of input
					// simply fails.
					if (isEndAt(j) || TWO_CHAR_OPERATORS[i].charAt(j - this.position) != charAt(j))
						break;
				}

				if (j == this.position + length) {
					this.tokenType = TOKEN_OPERATOR;
					consumeChars(length);
					break;
				}
			}

			// special characters
			if (this.tokenType != TOKEN_OPERATOR) {
				for (int i = 0, length = PUNCTUATION.length; i < length; i++)
					if (PUNCTUATION[i] == currentChar()) {
						this.tokenType = currentChar();
						consume();
						break;
					}
			}
		}

		return this.tokenType;
	}


	private void skipWhitespace() {
		while (atWhitespace()) {
			if (currentChar() == '\n') {
				++line;
				column = 0;
			}

			advance();
		}
	}

	/**
	 * The first character is already known to be a letter, '_' or '$'. Later characters may also
	 * be digits or dots, so "a.b2" is read as one name.
	 */
	private void readIdentifier() {
		this.tokenType = TOKEN_NAME;

		do
			consume();
		while (atNameChar());

		String name = this.buffer.toString();
		for (int i = 0; i < KEYWORDS.length; i++)
			if (name.equalsIgnoreCase(KEYWORDS[i])) {
				this.tokenType = TOKEN_KEYWORD;
				break;
			}
	}

	/**
	 * The opening and closing quotes are both skipped, so neither lands in the buffer. There is no
	 * escape handling, and if the input ends before a closing quote, the rest of the input becomes
	 * the string.
	 */
	private void readString() {
		this.tokenType = TOKEN_STRING;

		advance();

		while (!atStringEnd())
			consume();

		if (!atEnd()) advance();
	}

	/**
	 * Relies on nextToken having set tokenType to TOKEN_NONE, which is what marks a number with no
	 * dot or exponent as TOKEN_INT.
	 */
	private void readNumber() {
		// int part
		while (atDigit())
			consume();

		// decimal part
		if (atDot()) {
			this.tokenType = TOKEN_FLOAT;
			consume();

			while (atDigit())
				consume();
		}

		// exponent
		if (atExponent()) {
			// atExponent has already ensured a digit or sign follows the 'e', so two characters
			// are consumed at once; for "1e-5" these are 'e' and '-', and the loop then reads 5.
			this.tokenType = TOKEN_FLOAT;
			consume();
			consume();

			while (atDigit())
				consume();
		}

		// integer
		if (this.tokenType != TOKEN_FLOAT)
			if (this.tokenType == TOKEN_NONE)
				this.tokenType = TOKEN_INT;

		// A leading zero followed by more digits marks octal: "017" becomes TOKEN_OCTAL, "019"
		// falls back to TOKEN_INT because 9 is not an octal digit, and "0" alone stays TOKEN_INT.
		if (this.tokenType == TOKEN_INT) {
			// octal check
			if (this.buffer.charAt(0) == '0' && this.buffer.length() > 1) {
				this.tokenType = TOKEN_OCTAL;

				for (int i = 0; i < this.buffer.length(); i++)
					if (!isOctalDigit(this.buffer.charAt(i))) {
						this.tokenType = TOKEN_INT;
						break;
					}
			}
		}
	}

	/**
	 * The prefix is consumed into the buffer, so the token text keeps it, e.g. "0x1F".
	 */
	private void readHex() {
		this.tokenType = TOKEN_HEX;

		// consume the two prefix characters
		consume();
		consume();

		while (atHexDigit())
			consume();
	}



	private boolean atNameStart() {
		return isNameStartAt(this.position);
	}

	private boolean isNameStartAt(int position) {
		return !isEndAt(position) && (Character.isLetter(this.input[position]) || this.input[position] == '_' || this.input[position] == '$');
	}


	private boolean atQuote() {
		return atChar('"');
	}

	private boolean atStringEnd() {
		return atEnd() || atChar('"');
	}


	private boolean atNumberStart() {
		return atDigit() || atDotDigit();
	}


	private boolean atHexStart() {
		return isHexPrefixAt(this.position);
	}

	private boolean isHexPrefixAt(int position) {
		return isCharAt(position, '0') && (isCharAt(position + 1, 'x') || isCharAt(position + 1, 'X') || isCharAt(position + 1, 'm'));
	}


	private boolean atDotDigit() {
		return isDotDigitAt(this.position);
	}

	private boolean isDotDigitAt(int position) {
		return isDotAt(position) && isDigitAt(position + 1);
	}


	private boolean atSignedDigit() {
		return isSignedDigitAt(this.position);
	}

	private boolean isSignedDigitAt(int position) {
		return isSignAt(position) && isDigitAt(position + 1);
	}


	private boolean atSignedDotDigit() {
		return isSignedDotDigitAt(this.position);
	}

	private boolean isSignedDotDigitAt(int position) {
		return isSignAt(position) && isDotDigitAt(position + 1);
	}


	private boolean atDot() {
		return isDotAt(this.position);
	}


	private boolean atExponent() {
		// An exponent needs 'e' or 'E' followed by a digit, or by a sign and a digit, so in "2e"
		// or "2ex" the 'e' is left for the next token.
		return (atChar('e') || atChar('E')) && (isDigitAt(this.position + 1) || isSignedDigitAt(this.position + 1));
	}


	private boolean isDotAt(int position) {
		return isCharAt(position, '.');
	}


	private boolean atSign() {
		return isSignAt(this.position);
	}

	private boolean isSignAt(int position) {
		return isCharAt(position, '-') || isCharAt(position, '+');
	}


	private boolean atChar(char c) {
		return currentChar() == c;
	}

	private boolean isCharAt(int position, char c) {
		return charAt(position) == c;
	}


	private boolean atEnd() {
		return isEndAt(this.position);
	}

	private boolean isEndAt(int position) {
		return position >= this.input.length;
	}


	private boolean atDigit() {
		return isDigitAt(this.position);
	}

	private boolean isDigitAt(int position) {
		return !isEndAt(position) && Character.isDigit(charAt(position));
	}


	private boolean atHexDigit() {
		return isHexDigitAt(this.position);
	}

	private boolean isHexDigitAt(int position) {
		return !isEndAt(position) && (
					Character.isDigit(charAt(position)) ||
					(charAt(position) >= 'a' && charAt(position) <= 'f') ||
					(charAt(position) >= 'A' && charAt(position) <= 'F')
			);
	}


	private static boolean isOctalDigit(char c) {
		return (c >= '0' && c <= '7');
	}


	private boolean atWhitespace() {
		return isWhitespaceAt(this.position);
	}

	private boolean isWhitespaceAt(int position) {
		return !isEndAt(position) && Character.isWhitespace(charAt(position));
	}


	private boolean atNameChar() {
		return isNameCharAt(this.position);
	}

	private boolean isNameCharAt(int position) {
		return isNameStartAt(position) || isDigitAt(position) || isDotAt(position);
	}




	private char currentChar() {
		return charAt(this.position);
	}

	private char charAt(int position) {
		// Returning '\0' past the end lets lookahead checks such as isCharAt(position + 1, ...)
		// run without bounds checks.
		return isEndAt(position) ? '\0' : this.input[position];
	}




	private void consume() {
try {
		this.buffer.append(currentChar());
} catch (Exception e) {
	e.printStackTrace();
}

		advance();
	}

	private void consumeChars(final int n) {
		this.buffer.append(this.input, this.position, n);
		skip(n);
	}




	private void advance() {
		++this.position;
		++this.column;
	}

	private void skip(final int n) {
		this.position += n;
		this.column += n;
	}
}
