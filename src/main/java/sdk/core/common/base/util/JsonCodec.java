package sdk.core.common.base.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Body encoding of the SDK's log protocol: Base64 of the UTF-8 text.
 */
public class JsonCodec {
    public static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String decode(String encoded) {
        return new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
    }
}
