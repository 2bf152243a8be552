package com.beltanor.cooper.utils.strings;

import java.security.SecureRandom;

public class StringUtils {

    private static final String ALPHA_NUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * One shared SecureRandom serves every caller; it is safe across threads.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * A random 20-character name, used for files uploaded to storage.
     */
    public static String getAlphaNumericString() {
        StringBuilder builder = new StringBuilder(20);
        for (int i = 0; i < 20; i++) {
            // Each of the 20 picks is one of 62 characters, about 5.95 bits each, or roughly 119
            // bits in all.
            builder.append(ALPHA_NUMERIC.charAt(RANDOM.nextInt(ALPHA_NUMERIC.length())));
        }
        return builder.toString();
    }

    /**
     * Splits a file message written as "[name](url)" into {name, url}. Content in any other form
     * is both the name and the url.
     */
    public static String[] getChatFileLink(String content) {
        // The first "](" ends the name: "[a.pdf](u)" gives {"a.pdf", "u"}, and "[](u)" gives an
        // empty name. Null content throws.
        int nameEnd = content.indexOf("](");
        if (content.startsWith("[") && nameEnd > 0 && content.endsWith(")")) {
            return new String[]{content.substring(1, nameEnd), content.substring(nameEnd + 2, content.length() - 1)};
        }
        return new String[]{content, content};
    }

    public static String nullStringCheck(String text) {
        return text == null ? "" : text;
    }

    /**
     * The noun as given for a count of one, with an "s" added for any other count; "" for no noun.
     */
    public static String getSingularPluralText(int count, String singular) {
        if (singular == null) {
            return "";
        }
        // Only exactly one is singular, so a count of 0 or -2 adds the "s".
        return count == 1 ? singular : singular + "s";
    }
}
