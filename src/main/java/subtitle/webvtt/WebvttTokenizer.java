package subtitle.webvtt;

import util.FeatureTogglePreferencesCreator;

import java.util.regex.Pattern;

public final class WebvttTokenizer {
    public static final Pattern VOICE_PATTERN = Pattern.compile("\\[voice=\"([^\"]*)\"\\]");
    public static final Pattern FONT_SIZE_PATTERN = Pattern.compile("^((?:[0-9]*\\.)?[0-9]+)(px|em|%)$");
    public final StringBuilder builder = new StringBuilder();
    public final FeatureTogglePreferencesCreator scratch = new FeatureTogglePreferencesCreator();

    /**
     * Collects ASCII letters, digits, #, -, . and _ from the current position, then skips exactly
     * that many bytes; "font-size:" yields "font-size" and stops at the colon, and a non-matching
     * first byte yields "" with position unchanged.
     */
    public static String readToken(FeatureTogglePreferencesCreator input, StringBuilder sb) {
        sb.setLength(0);
        int position = input.position;
        int limit = input.limit;
        boolean done = false;
        while (position < limit && !done) {
            char c = (char) input.data[position];
            if ((c < 'A' || c > 'Z') && ((c < 'a' || c > 'z') && !((c >= '0' && c <= '9') || c == '#' || c == '-' || c == '.' || c == '_'))) {
                done = true;
            } else {
                position++;
                sb.append(c);
            }
        }
        input.skipBytes(position - input.position);
        return sb.toString();
    }

    public static String readNextToken(FeatureTogglePreferencesCreator input, StringBuilder sb) {
        skipWhitespaceAndComments(input);
        // Null only when nothing remains after skipping; a delimiter such as '{' comes back as a
        // one-character string and its byte is consumed.
        if (input.bytesLeft() == 0) {
            return null;
        }
        String readToken = readToken(input, sb);
        if (!"".equals(readToken)) {
            return readToken;
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append((char) input.readUnsignedByte());
        return sb2.toString();
    }

    public static void skipWhitespaceAndComments(FeatureTogglePreferencesCreator input) {
        boolean skipped;
        // Repeats until a pass consumes nothing, so mixed whitespace and consecutive comments all
        // go.
        do {
            skipped = false;
            if (input.bytesLeft() > 0) {
                byte[] data = input.data;
                int position = input.position;
                byte b = data[position];
                char c = (char) b;
                if (c == '\t' || c == '\n' || c == '\f' || c == '\r' || c == ' ') {
                    input.skipBytes(1);
                    skipped = true;
                } else {
                    int limit = input.limit;
                    int index = position + 2;
                    // index <= limit ensures both opening bytes exist; index then starts just past
                    // them.
                    if (index <= limit && b == 47 && data[position + 1] == 42) {
                        // Skip a "/*" comment up to its closing "*/", or to the limit if unclosed.
                        while (index + 1 < limit) {
                            if ((char) data[index] == '*' && (char) data[index + 1] == '/') {
                                index += 2;
                                limit = index;
                            } else {
                                index++;
                            }
                        }
                        input.skipBytes(limit - input.position);
                        skipped = true;
                    }
                }
            }
        } while (skipped);
    }
}
