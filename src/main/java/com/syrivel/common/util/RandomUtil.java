package com.syrivel.common.util;

import java.util.Random;

public class RandomUtil {

    // This imply the value for the next fields
    private static final int EXCLAMATION_MARK_ASCII_INDEX = 33;
    private static final int STRING_MAX_LENGTH = 20;
    private static final int MAX_INDEX = 92;

    /**
     * Generate a random String of ASCII characters between [!,|]
     *
     * @return the generated String
     */
    public static String generateRandomString() {
        // The length ranges from 0 to 19, so an empty string is possible.
        int stringLength = generateRandomInt(STRING_MAX_LENGTH);
        Random r = new Random();
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < stringLength; i++) {
            // Character codes range from 0+33 to 91+33, that is 33 to 124, which is '!' to '|'.
            sb.append((char) (r.nextInt(MAX_INDEX) + EXCLAMATION_MARK_ASCII_INDEX));
        }

        return sb.toString();
    }

    private static int generateRandomInt(int maxValue) {
        Random r = new Random();
        return r.nextInt(maxValue);
    }
}
