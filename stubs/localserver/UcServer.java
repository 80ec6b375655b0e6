package localserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the user center (sign-in) service that the account client (UCManager) calls at the
 * placeholder hosts uc*.example. Organizations and users come from uc-seed.json (plain passwords,
 * kept as the salted MD5 the client sends); tokens, SMS codes and new users live in memory.
 * Calls, under /v0.93/:
 * <ul>
 * <li>POST tokens {login_name (user name, mobile or id), password, org_name?} signs in and answers
 * {user_id, access_token, refresh_token, expires_at, mac_key, mac_algorithm, server_time};
 * POST tokens/{refresh}/actions/refresh gives new tokens; POST tokens/{token}/actions/valid
 * {mac, nonce, http_method, request_uri, host} checks a signature; DELETE tokens/{token} (signed)
 * signs out; DELETE refresh_tokens/{refresh} drops a refresh token.</li>
 * <li>GET server/time answers {server_time}.</li>
 * <li>POST smses {mobile, op_type 0 register / 1 reset password} makes a 6-digit code for the mobile
 * ({@link #smsCode} tells it); PUT users/password/actions/reset {mobile, mobile_code, new_password}
 * and POST users {mobile, password, mobile_code, org_name?, user_name?, nick_name?, node_id?} use it.</li>
 * <li>GET users/{id}?realm= and GET users/actions/search?name=&amp;limit=&amp;offset= (both signed)
 * answer users {user_id, user_name, nick_name, org_exinfo {org_id, org_name, node_id, node_items},
 * realm_exinfo} (the search as {items, count}); PATCH users/{id} (signed, by that user) {nick_name?, org_exinfo?
 * {node_id}} changes the nick name and the chosen node (org_exinfo.node_id, else the first node).</li>
 * </ul>
 * A signed call carries {@code Authorization: MAC id="<token>",nonce="<ms>:<random>",mac="<base64
 * HMAC-SHA256 of nonce\nMETHOD\nURI\nhost\n>"}; errors are {code, message} with UC/* codes. A guest's
 * unsigned call (with an {@code Orgname} header) to a signed call is refused with UC/GUEST_ACCESS_DENIED.
 */
public class UcServer extends JsonServer {
    /** The salt of the account client's password digests. */
    private static final String SALT = "7f3c2a9e:uc";
    private static final String PREFIX = "/v0.93/";
    private static final String INIT_PASSWORD = "uc.sdp.nd.is_initialization_password";
    private static final long TOKEN_LIFE_MS = 7L * 24 * 60 * 60 * 1000;
    private static final long NONCE_SKEW_MS = 5L * 60 * 1000;
    private static final Pattern MAC_HEADER = Pattern.compile("MAC id=\"([^\"]*)\",nonce=\"([^\"]*)\",mac=\"([^\"]*)\"");
    private static final SecureRandom RANDOM = new SecureRandom();

    private record Token(long uid, String accessToken, String refreshToken, String macKey, long expiresAt) {
    }

    private final Map<String, JsonNode> orgs = new LinkedHashMap<>();
    private final Map<Long, ObjectNode> users = new LinkedHashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, Token> refreshTokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();

    public UcServer() {
        reset();
    }

    /** Back to the seeded orgs and users (a test starts from them); tokens stay. */
    public synchronized void reset() {
        orgs.clear();
        users.clear();
        JsonNode seed = seed("uc-seed.json");
        for (JsonNode org : seed.get("orgs")) {
            orgs.put(org.get("org_name").asText(), org);
        }
        for (JsonNode node : seed.get("users")) {
            ObjectNode user = node.deepCopy();
            user.put("password", digest(user.get("password").asText()));
            users.put(user.get("user_id").asLong(), user);
        }
    }

    /** The SMS code last sent to the mobile number and not used yet, or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    @Override
    protected Object handle(String method, String path, Map<String, String> query, JsonNode body) {
        String route = method + " " + (path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path);
        String[] p = route.substring(route.indexOf(' ') + 1).split("/");
        if (route.equals("POST tokens")) {
            return login(body);
        } else if (route.matches("POST tokens/[^/]+/actions/refresh")) {
            return refresh(p[1]);
        } else if (route.matches("POST tokens/[^/]+/actions/valid")) {
            return validate(p[1], body);
        } else if (route.matches("DELETE tokens/[^/]+")) {
            return logout(p[1]);
        } else if (route.matches("DELETE refresh_tokens/[^/]+")) {
            refreshTokens.remove(p[1]);
            return Map.of();
        } else if (route.equals("GET server/time")) {
            return Map.of("server_time", iso(System.currentTimeMillis()));
        } else if (route.equals("POST smses")) {
            return sendSms(body);
        } else if (route.equals("PUT users/password/actions/reset")) {
            return resetPassword(body);
        } else if (route.equals("POST users")) {
            return register(body);
        } else if (route.equals("GET users/actions/search")) {
            authorize();
            return search(query);
        } else if (route.matches("GET users/\\d+")) {
            authorize();
            ObjectNode user = users.get(Long.parseLong(p[1]));
            if (user == null) {
                throw new Error(404, "UC/USER_NOT_FOUND", "There is no user " + p[1] + ".");
            }
            return describe(user, query.get("realm"));
        } else if (route.matches("PATCH users/\\d+")) {
            return update(authorize(), Long.parseLong(p[1]), body);
        }
        throw new Error(404, "UC/NOT_FOUND", "No such call: " + method + " " + path);
    }

    private Object login(JsonNode body) {
        String name = required(body, "login_name");
        String password = required(body, "password");
        String orgName = body.path("org_name").asText("");
        if (!orgName.isEmpty() && !orgs.containsKey(orgName)) {
            throw new Error(404, "UC/ORG_NOT_EXIST", "There is no organization named " + orgName + ".");
        }
        ObjectNode user = users.values().stream()
                .filter(u -> name.equals(u.path("user_name").asText()) || name.equals(u.path("mobile").asText())
                        || name.equals(u.get("user_id").asText()))
                .filter(u -> orgName.isEmpty() || orgName.equals(u.path("org_name").asText()))
                .findFirst()
                .orElseThrow(() -> new Error(404, "UC/ACCOUNT_NOT_EXIST", "There is no account " + name + "."));
        if (!password.equals(user.get("password").asText())) {
            throw new Error(400, "UC/PASSWORD_NOT_CORRECT", "The password is not correct.");
        }
        return issue(user.get("user_id").asLong());
    }

    private Object refresh(String refreshToken) {
        Token old = refreshTokens.get(refreshToken);
        if (old == null) {
            throw new Error(401, "UC/AUTH_INVALID_TOKEN", "The refresh token is unknown.");
        }
        tokens.remove(old.accessToken());
        return issue(old.uid());
    }

    private Object validate(String accessToken, JsonNode body) {
        Token token = live(accessToken);
        String nonce = required(body, "nonce");
        String text = nonce + "\n" + required(body, "http_method") + "\n" + required(body, "request_uri") + "\n"
                + required(body, "host") + "\n";
        if (!mac(token.macKey(), text).equals(required(body, "mac"))) {
            throw new Error(401, "UC/AUTH_INVALID_SIGNATURE", "The signature does not match the token.");
        }
        return Map.of("user_id", token.uid(), "access_token", token.accessToken(), "expires_at", iso(token.expiresAt()));
    }

    private Object logout(String accessToken) {
        Token token = authorize();
        if (!token.accessToken().equals(accessToken)) {
            throw new Error(403, "UC/AUTH_DENIED", "Only the holder of a token can sign it out.");
        }
        tokens.remove(accessToken);
        refreshTokens.remove(token.refreshToken());
        return Map.of();
    }

    private Object sendSms(JsonNode body) {
        String mobile = required(body, "mobile");
        String opType = required(body, "op_type");
        boolean registered = byMobile(mobile) != null;
        if (opType.equals("0") && registered) {
            throw new Error(400, "UC/MOBILE_EXIST", "The mobile number " + mobile + " is already registered.");
        } else if (opType.equals("1") && !registered) {
            throw new Error(404, "UC/ACCOUNT_NOT_EXIST", "No account has the mobile number " + mobile + ".");
        } else if (!opType.equals("0") && !opType.equals("1")) {
            throw new Error(400, "UC/INVALID_ARGUMENT", "Unknown op_type " + opType + ".");
        }
        smsCodes.put(mobile, String.format("%06d", RANDOM.nextInt(1_000_000)));
        return Map.of("mobile", mobile, "op_type", opType);
    }

    private Object resetPassword(JsonNode body) {
        String mobile = required(body, "mobile");
        ObjectNode user = byMobile(mobile);
        if (user == null) {
            throw new Error(404, "UC/ACCOUNT_NOT_EXIST", "No account has the mobile number " + mobile + ".");
        }
        String password = required(body, "new_password");
        useSmsCode(mobile, required(body, "mobile_code"));
        user.put("password", password);
        if (user.path("realm_exinfo").has(INIT_PASSWORD)) {
            ((ObjectNode) user.get("realm_exinfo")).put(INIT_PASSWORD, "false");
        }
        return Map.of();
    }

    private Object register(JsonNode body) {
        String mobile = required(body, "mobile");
        String password = required(body, "password");
        String userName = body.path("user_name").asText(mobile);
        String orgName = body.path("org_name").asText("");
        if (byMobile(mobile) != null) {
            throw new Error(400, "UC/MOBILE_EXIST", "The mobile number " + mobile + " is already registered.");
        }
        if (users.values().stream().anyMatch(u -> userName.equals(u.path("user_name").asText()))) {
            throw new Error(400, "UC/USER_NAME_EXIST", "The user name " + userName + " is taken.");
        }
        if (!orgName.isEmpty() && !orgs.containsKey(orgName)) {
            throw new Error(404, "UC/ORG_NOT_EXIST", "There is no organization named " + orgName + ".");
        }
        useSmsCode(mobile, required(body, "mobile_code"));
        long uid = users.keySet().stream().mapToLong(Long::longValue).max().orElse(10000) + 1;
        ObjectNode user = JSON.createObjectNode();
        user.put("user_id", uid);
        user.put("user_name", userName);
        user.put("nick_name", body.path("nick_name").asText(""));
        user.put("mobile", mobile);
        user.put("password", password);
        user.put("org_name", orgName);
        ArrayNode nodeIds = user.putArray("node_ids");
        if (body.hasNonNull("node_id")) {
            nodeIds.add(body.get("node_id").asText());
        }
        user.putObject("realm_exinfo");
        users.put(uid, user);
        return describe(user, null);
    }

    /** The holder's own nick name and chosen node (one of its nodes), as given. */
    private Object update(Token token, long uid, JsonNode body) {
        ObjectNode user = users.get(uid);
        if (token.uid() != uid) {
            throw new Error(403, "UC/AUTH_DENIED", "Only the user can change its information.");
        }
        if (body.has("nick_name")) {
            user.put("nick_name", required(body, "nick_name"));
        }
        String nodeId = body.path("org_exinfo").path("node_id").asText("");
        if (!nodeId.isEmpty()) {
            boolean mine = false;
            for (JsonNode id : user.get("node_ids")) {
                mine |= id.asText().equals(nodeId);
            }
            if (!mine) {
                throw new Error(400, "UC/INVALID_ARGUMENT", "The user has no node " + nodeId + ".");
            }
            user.put("node_id", nodeId);
        }
        return describe(user, null);
    }

    private Object search(Map<String, String> query) {
        String key = query.getOrDefault("name", "").toLowerCase(Locale.ROOT);
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(query.getOrDefault("limit", "20"));
        List<JsonNode> found = new ArrayList<>();
        for (ObjectNode user : users.values()) {
            for (String field : new String[]{"user_name", "nick_name", "mobile"}) {
                if (user.path(field).asText().toLowerCase(Locale.ROOT).contains(key)) {
                    found.add(describe(user, null));
                    break;
                }
            }
        }
        return Map.of("items", found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size())),
                "count", found.size());
    }

    /** The user as clients see it: no password; its org's nodes that it belongs to; the realm's info only. */
    private ObjectNode describe(ObjectNode user, String realm) {
        ObjectNode out = JSON.createObjectNode();
        out.put("user_id", user.get("user_id").asLong());
        out.put("user_name", user.path("user_name").asText());
        out.put("nick_name", user.path("nick_name").asText());
        ObjectNode orgInfo = out.putObject("org_exinfo");
        JsonNode org = orgs.get(user.path("org_name").asText());
        if (org != null) {
            orgInfo.put("org_id", org.get("org_id").asLong());
            orgInfo.put("org_name", org.get("org_name").asText());
            ArrayNode items = JSON.createArrayNode();
            for (JsonNode id : user.path("node_ids")) {
                for (JsonNode node : org.get("nodes")) {
                    if (node.get("node_id").asText().equals(id.asText())) {
                        items.add(node);
                    }
                }
            }
            if (!items.isEmpty()) {
                orgInfo.put("node_id", user.path("node_id").asText(items.get(0).get("node_id").asText()));
            }
            orgInfo.set("node_items", items);
        }
        ObjectNode realmInfo = out.putObject("realm_exinfo");
        user.path("realm_exinfo").fields().forEachRemaining(e -> {
            if (realm == null || e.getKey().startsWith(realm + ".")) {
                realmInfo.set(e.getKey(), e.getValue());
            }
        });
        return out;
    }

    private Map<String, Object> issue(long uid) {
        long now = System.currentTimeMillis();
        Token token = new Token(uid, random(32), random(32), random(16), now + TOKEN_LIFE_MS);
        tokens.put(token.accessToken(), token);
        refreshTokens.put(token.refreshToken(), token);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("user_id", uid);
        out.put("access_token", token.accessToken());
        out.put("refresh_token", token.refreshToken());
        out.put("expires_at", iso(token.expiresAt()));
        out.put("mac_key", token.macKey());
        out.put("mac_algorithm", "hmac-sha-256");
        out.put("server_time", iso(now));
        return out;
    }

    /** A user's account, whose nick_name is also the nickname of the user's LifeServer card, or null. */
    public synchronized ObjectNode user(long uid) {
        return users.get(uid);
    }

    /** The user whose live token another service's request names in its Authorization header, or null. */
    public synchronized ObjectNode userOf(String authorization) {
        Matcher m = MAC_HEADER.matcher(authorization == null ? "" : authorization);
        Token token = m.find() ? tokens.get(m.group(1)) : null;
        return token == null || token.expiresAt() < System.currentTimeMillis() ? null : users.get(token.uid());
    }

    /** The token that signed the current request, after checking its signature and time. */
    private Token authorize() {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        Matcher m = MAC_HEADER.matcher(header == null ? "" : header);
        if (!m.find()) {
            if (exchange.getRequestHeaders().containsKey("Orgname")) {
                throw new Error(403, "UC/GUEST_ACCESS_DENIED", "A guest of an organization may not make this call.");
            }
            throw new Error(401, "UC/AUTH_INVALID_TOKEN", "The request is not signed with a token.");
        }
        Token token = live(m.group(1));
        String nonce = m.group(2);
        if (!nonce.matches("\\d+:\\w+")
                || Math.abs(Long.parseLong(nonce.split(":")[0]) - System.currentTimeMillis()) > NONCE_SKEW_MS) {
            throw new Error(401, "UC/AUTH_INVALID_TIMESTAMP", "The request time is too far from the server's.");
        }
        String host = exchange.getRequestHeaders().getFirst("X-Forwarded-Host");
        if (host == null) {
            host = exchange.getRequestHeaders().getFirst("Host");
        }
        String query = exchange.getRequestURI().getRawQuery();
        String uri = exchange.getRequestURI().getRawPath() + (query == null ? "" : "?" + query);
        String text = nonce + "\n" + exchange.getRequestMethod() + "\n" + uri + "\n" + host + "\n";
        if (!mac(token.macKey(), text).equals(m.group(3))) {
            throw new Error(401, "UC/AUTH_INVALID_SIGNATURE", "The signature does not match the token.");
        }
        return token;
    }

    private Token live(String accessToken) {
        Token token = tokens.get(accessToken);
        if (token == null) {
            throw new Error(401, "UC/AUTH_INVALID_TOKEN", "The token is unknown or signed out.");
        }
        if (token.expiresAt() < System.currentTimeMillis()) {
            throw new Error(401, "UC/AUTH_TOKEN_EXPIRED", "The token has expired.");
        }
        return token;
    }

    private void useSmsCode(String mobile, String code) {
        if (!code.equals(smsCodes.get(mobile))) {
            throw new Error(400, "UC/SMS_CODE_INVALID", "The SMS code is wrong or used.");
        }
        smsCodes.remove(mobile);
    }

    private ObjectNode byMobile(String mobile) {
        return users.values().stream().filter(u -> mobile.equals(u.path("mobile").asText())).findFirst().orElse(null);
    }

    private static String required(JsonNode body, String field) {
        String value = body.path(field).asText("");
        if (value.isEmpty()) {
            throw new Error(400, "UC/INVALID_ARGUMENT", field + " is required.");
        }
        return value;
    }

    private static String iso(long millis) {
        return Instant.ofEpochMilli(millis).toString();
    }

    private static String random(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < length; i++) {
            out.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return out.toString();
    }

    /** The password as the client sends it: hex MD5 of (hex MD5 of the password + salt). */
    private static String digest(String password) {
        return md5(md5(password) + SALT);
    }

    private static String md5(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String mac(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
