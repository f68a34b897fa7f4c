/*
 * Parses comma-grouped amount strings into doubles and formats doubles as US-style currency text
 * without the dollar sign.
 */
package belberex.videohider.calculator.Util;

import java.text.NumberFormat;
import java.util.Locale;

public class CurrencyUtils {

    public static double parseAmount(String amount) {

        double dou = 0.0;

        try {
            // A null or empty string, or any text that fails to parse, leaves the result at 0.0.
            if (amount != null && !"".equals(amount)) {
                // Commas are removed before parsing, so "1,234.5" becomes 1234.5.
                dou = Double.valueOf(amount.replaceAll(",", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dou;
    }

    public static String formatCurrency(double d) {
        try {
            NumberFormat currencyFormat =
                    NumberFormat.getCurrencyInstance(Locale.US);
            // The US currency format uses two decimals and comma grouping, so 1234.5 becomes
            // "1,234.50".
            return currencyFormat.format(d).replace("$", "");
        } catch (Exception e) {
            return "0.00";
        }
    }
}
