/*
 * Parses number text written in the default locale into a BigDecimal. One shared instance is built
 * on the first getInstance call, and its parser and separator characters come from the locale in
 * force at that moment. parseBigDecimal works on a copy of that parser and returns zero whenever
 * parsing fails.
 */
package belberex.videohider.calculator.Models;

import androidx.annotation.Keep;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;

@Keep
public class DecimalFormatter {
    public final DecimalFormat parser;
    public final DecimalFormatSymbols formatSymbols;
    public final DecimalFormat plainFormat;

    public final char decimalSeparator;
    public final char groupingSeparator;
    /**
     * The separators are read only once, here, so a locale change after the first getInstance call
     * does not reach this instance.
     */
    public DecimalFormatter() {
        parser = (DecimalFormat) NumberFormat.getInstance();
        formatSymbols = parser.getDecimalFormatSymbols();

        plainFormat = (DecimalFormat) NumberFormat.getInstance();
        // Grouping is turned off, so in an English locale 1234567 formats as "1234567" rather than
        // "1,234,567".
        plainFormat.setGroupingUsed(false);

        decimalSeparator = formatSymbols.getDecimalSeparator();
        groupingSeparator = formatSymbols.getGroupingSeparator();
    }

    public static DecimalFormatter instance;

    public static DecimalFormatter getInstance() {
        if (instance == null) {
            instance = new DecimalFormatter();
        }
        return instance;
    }

    public BigDecimal parseBigDecimal(String value) {
        // Works on a clone so that switching on BigDecimal parsing does not change the shared
        // parser.
        DecimalFormat localParser = (DecimalFormat) parser.clone();
        localParser.setParseBigDecimal(true);

        BigDecimal valueBigDecimal;
        try {
            // Parsing starts at the beginning of the text and stops at the first character it
            // cannot use, so in an English locale "1,234.5x" yields 1234.5. Infinity and NaN come
            // back as Double, and new BigDecimal then throws NumberFormatException, which the
            // catch below turns into zero.
            Number parsedNumber = localParser.parse(value);
            valueBigDecimal = parsedNumber instanceof BigDecimal
                    ? (BigDecimal) parsedNumber
                    : new BigDecimal(parsedNumber.doubleValue());
        } catch (NumberFormatException | ParseException e) {
            valueBigDecimal = BigDecimal.ZERO;
        }

        return valueBigDecimal;
    }

}
