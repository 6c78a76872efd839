// Part of the local reward-server stand-in (see RewardServer): checks a request's signature, time
// stamp and nonce as the SDK's signing and time-sync interceptors make them.
package rewardserver;

import com.sun.net.httpserver.Headers;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class Signatures {
    private static final String PREFIX = "x-tt-luckycat";
    private static final String SIGN = "x-tt-luckycat-sign";

    private Signatures() {
    }

    /** Null when the request may pass, else why it is refused. */
    static String check(Headers headers, Map<String, String> query, String body, long now, Set<String> usedNonces)
            throws Exception {
        TreeMap<String, String> signed = new TreeMap<>();
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            String name = header.getKey().toLowerCase();
            List<String> values = header.getValue();
            if (name.startsWith(PREFIX) && !name.equals(SIGN) && !values.isEmpty()) {
                signed.put(name, values.get(values.size() - 1));
            }
        }
        String sign = headers.getFirst(SIGN);
        if (sign == null || sign.length() != 129 || sign.charAt(0) != '1') {
            return "sign missing";
        }
        String key = sign.substring(97, 129) + sign.substring(1, 33);
        String h = hash(join(signed));
        String q = hash(join(new TreeMap<>(query)));
        String b = hash(body);
        if (!hash("b=" + b + "&h=" + h + "&q=" + q + key).equals(sign.substring(33, 97))) {
            return "sign mismatch";
        }
        String ts = signed.get("x-tt-luckycat-ts");
        if (ts == null || Math.abs(now - Long.parseLong(ts)) > RewardServer.MAX_CLOCK_SKEW_MS) {
            return "time stamp out of range";
        }
        String nonce = signed.get("x-tt-luckycat-n");
        if (nonce == null || !usedNonces.add(nonce)) {
            return "nonce reused";
        }
        return null;
    }

    private static String join(TreeMap<String, String> pairs) {
        List<String> parts = new ArrayList<>();
        for (Map.Entry<String, String> pair : pairs.entrySet()) {
            parts.add(pair.getKey() + "=" + pair.getValue());
        }
        return String.join("&", parts);
    }

    static String hash(String text) throws Exception {
        return PayloadCipher.toHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
    }
}
