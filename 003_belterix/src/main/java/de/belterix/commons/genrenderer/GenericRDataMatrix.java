package de.belterix.commons.genrenderer;

import java.awt.Color;
import java.util.EnumMap;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Dimension;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

/**
 * Data Matrix (ECC 200) symbol of GenericObjectMatrixcode. The encoding hands on to ZXing's
 * DataMatrixWriter; ZXing chooses the encodation itself, only C40 can be forced.
 * preferredFormat -1 takes the smallest square symbol, 0..23 the square and 24..29 the
 * rectangular sizes of GenericObjectMatrixcode (a larger one when the code does not fit).
 */
public class GenericRDataMatrix
{
	public static final int E_ASCII = 0;
	public static final int E_C40 = 1;
	public static final int E_TEXT = 2;
	public static final int E_BASE256 = 3;
	public static final int E_AUTO = 4;

	/** columns x rows of the formats 0..29 */
	private static final int[][] FORMATS = {
		{10,10},{12,12},{14,14},{16,16},{18,18},{20,20},{22,22},{24,24},{26,26},{32,32},{36,36},{40,40},
		{44,44},{48,48},{52,52},{64,64},{72,72},{80,80},{88,88},{96,96},{104,104},{120,120},{132,132},{144,144},
		{18,8},{32,8},{26,12},{36,12},{36,16},{48,16} };

	public int dotPixels = 1;
	public int encoding = E_ASCII;
	public int preferredFormat = -1;
	public Color barColor = Color.black;
	/** "~dNNN" in the code stands for the character with the decimal code NNN */
	public boolean processTilde = false;
	public String code = "";

	private int cols = 0;
	private int rows = 0;

	public int getCols() { return cols; }
	public int getRows() { return rows; }

	/** the symbol of code, indexed [column][row], 1 for a dark cell */
	public int[][] getMatrix()
	{
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.DATA_MATRIX_SHAPE, preferredFormat >= 24 ? SymbolShapeHint.FORCE_RECTANGLE : SymbolShapeHint.FORCE_SQUARE);
		if (preferredFormat >= 0 && preferredFormat < FORMATS.length)
			hints.put(EncodeHintType.MIN_SIZE, new Dimension(FORMATS[preferredFormat][0], FORMATS[preferredFormat][1]));
		if (encoding == E_C40)
			hints.put(EncodeHintType.FORCE_C40, Boolean.TRUE);
		BitMatrix bits = new DataMatrixWriter().encode(processTilde ? untilde(code) : code, BarcodeFormat.DATA_MATRIX, 0, 0, hints);
		cols = bits.getWidth();
		rows = bits.getHeight();
		int[][] matrix = new int[cols][rows];
		for (int col = 0; col < cols; col++)
			for (int row = 0; row < rows; row++)
				matrix[col][row] = bits.get(col, row) ? 1 : 0;
		return matrix;
	}

	private static String untilde(String s)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++)
		{
			if (s.startsWith("~d", i) && i + 5 <= s.length() && s.substring(i + 2, i + 5).matches("[0-9]{3}"))
			{
				sb.append((char) Integer.parseInt(s.substring(i + 2, i + 5)));
				i += 4;
			}
			else
				sb.append(s.charAt(i));
		}
		return sb.toString();
	}
}
