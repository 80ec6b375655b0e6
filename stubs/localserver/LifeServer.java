package localserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the personal home ("life") service of the life module (hosts user.dev.example and
 * user.example), paths under /v0.8/{org}/. The users' cards live in memory, seeded from
 * life-seed.json; level, title, rank and the gap to the next level are computed from the experience.
 * A card's nickname is the one the sign-in stand-in (UcServer) keeps for the user, so each user has
 * one nickname everywhere. The seed names pictures (functions, VIP, medals, rank, flowers, gold) by
 * their path on the content server (ContentServer), whose download address the answers give.
 * <ul>
 * <li>GET data/card?uid=N: {User, DataObj, Rank, VIP, Medals} of user N (404 for an unknown user).</li>
 * <li>GET data/funcs: the function grid. GET data/dynamic?uid=N: the user's tasks; the sign-in task
 * is "current" until the user signs in for the day, then "done".</li>
 * <li>GET data/cardInfoIos?uid=N: the personal settings items {valueType, code, name, link, value}.</li>
 * <li>POST event/sign {uid}: once a day, adds the sign-in experience (levelling up) and gold, and
 * answers {result: {reward_desc}}.</li>
 * <li>POST event/nickName|signature|picts {uid, change_property_val}: changes the field; for picts
 * the value names the user whose avatar, on the content server, becomes the picture.</li>
 * <li>POST user/{uid}/register: adds a new user at level 1 (the register callback).</li>
 * </ul>
 */
public class LifeServer extends JsonServer {
    private JsonNode seed;
    private final Map<Long, ObjectNode> users = new LinkedHashMap<>();

    public LifeServer() {
        reset();
    }

    /** Back to the seeded users (a test starts from them). */
    public synchronized void reset() {
        seed = seed("life-seed.json");
        users.clear();
        for (JsonNode user : seed.get("users")) {
            users.put(user.get("uid").asLong(), (ObjectNode) user);
        }
    }

    /** The stored card of a user, or null. */
    public synchronized ObjectNode user(long uid) {
        return users.get(uid);
    }

    /** The settings items' descriptions the answers are built from (a test may change them). */
    public synchronized ArrayNode settings() {
        return (ArrayNode) seed.get("settings");
    }

    @Override
    protected Object handle(String method, String path, Map<String, String> query, JsonNode body) {
        String[] parts = path.split("/");
        if (parts.length < 5 || !parts[1].equals("v0.8")) {
            throw new Error(404, "LIFE/NOT_FOUND", "no such call: " + method + " " + path);
        }
        String call = method + " " + parts[3] + "/" + parts[4];
        switch (call) {
            case "GET data/card":
                return card(find(query.get("uid")));
            case "GET data/funcs":
                ObjectNode funcs = seed.get("funcs").deepCopy();
                return funcs.set("funcs", pictured(funcs.get("funcs"), "funcIcon"));
            case "GET data/dynamic":
                return dynamic(find(query.get("uid")));
            case "GET data/cardInfoIos":
                return settingItems(find(query.get("uid")));
            case "POST event/sign":
                return sign(find(body.path("uid").asText()));
            case "POST event/nickName":
            case "POST event/signature":
            case "POST event/picts":
                return change(find(body.path("uid").asText()), parts[4], body.path("change_property_val").asText(""));
            default:
                if (method.equals("POST") && parts[3].equals("user") && parts.length == 6 && parts[5].equals("register")) {
                    return register(Long.parseLong(parts[4]));
                }
                throw new Error(404, "LIFE/NOT_FOUND", "no such call: " + method + " " + path);
        }
    }

    private ObjectNode find(String uid) {
        ObjectNode user = uid == null || !uid.matches("\\d+") ? null : users.get(Long.parseLong(uid));
        if (user == null) {
            throw new Error(404, "LIFE/USER_NOT_FOUND", "no user " + uid);
        }
        return user;
    }

    private int gap(ObjectNode user) {
        return user.get("level").asInt() * seed.path("levels").path("gap_per_level").asInt();
    }

    private String title(ObjectNode user) {
        JsonNode titles = seed.path("levels").path("titles");
        return titles.get(Math.min(user.get("level").asInt(), titles.size()) - 1).asText();
    }

    private int rank(ObjectNode user) {
        int rank = 1;
        for (ObjectNode other : users.values()) {
            int byLevel = Integer.compare(other.get("level").asInt(), user.get("level").asInt());
            if (byLevel > 0 || byLevel == 0 && other.get("cexp").asInt() > user.get("cexp").asInt()) {
                rank++;
            }
        }
        return rank;
    }

    private ObjectNode card(ObjectNode user) {
        ObjectNode card = JSON.createObjectNode();
        ObjectNode u = card.putObject("User");
        for (String field : new String[]{"level", "cexp", "sex", "pic", "nickName", "gold", "rflowers", "signature"}) {
            u.set(field, field(user, field));
        }
        u.put("gap", gap(user)).put("title", title(user));
        ObjectNode data = card.putObject("DataObj");
        data.putObject("credentials").put("name", seed.path("credentials").path("name").asText());
        for (String icon : new String[]{"rank", "flower", "gold"}) {
            data.putObject(icon + "Icon").put("icon", picture(seed.path(icon + "_icon").asText()));
        }
        card.putObject("Rank").put("rank", rank(user));
        card.set("VIP", pictured(user.get("vip"), "pic"));
        ArrayNode medals = card.putArray("Medals");
        for (JsonNode medal : pictured(user.get("medals"), "pic")) {
            medals.add(((ObjectNode) medal).without("number"));
        }
        return card;
    }

    private boolean signedToday(ObjectNode user) {
        return LocalDate.now().toString().equals(user.path("signed_on").asText());
    }

    private ObjectNode dynamic(ObjectNode user) {
        ObjectNode dynamic = JSON.createObjectNode();
        ObjectNode d = dynamic.putObject("dynamic").put("type", "Task");
        ArrayNode tasks = d.putArray("tasks");
        for (JsonNode t : seed.get("tasks")) {
            ObjectNode task = tasks.addObject().put("name", t.get("name").asText()).put("reward", t.get("reward").asInt());
            boolean sign = t.get("link").asText().equals("sign");
            if (sign && signedToday(user)) {
                task.put("desc", "Done today").put("type", "done");
            } else {
                task.put("desc", t.get("desc").asText()).put("type", sign ? "current" : "page").put("link", t.get("link").asText());
            }
        }
        return dynamic;
    }

    private ObjectNode settingItems(ObjectNode user) {
        ObjectNode info = JSON.createObjectNode();
        ArrayNode items = info.putArray("result");
        for (JsonNode s : seed.get("settings")) {
            ObjectNode item = ((ObjectNode) s.deepCopy()).without("field");
            String type = s.get("valueType").asText();
            JsonNode value = field(user, s.get("field").asText());
            if (type.equals("multi-medals")) {
                ArrayNode medals = item.putArray("value");
                pictured(value, "pic").forEach(m -> medals.addObject().put("pic", m.path("pic").asText(null)).put("number", m.path("number").asInt()));
            } else if (type.equals("multi-flowers")) {
                ObjectNode flowers = item.putObject("value").put("rflowers", value.asInt()).put("flowers", user.get("flowers").asInt());
                flowers.set("rflowersIcon", seed.path("flower_icons").get("rflowers"));
                flowers.set("flowersIcon", seed.path("flower_icons").get("flowers"));
            } else if (s.get("field").asText().equals("level")) {
                item.put("value", "Lv" + value.asInt() + " " + title(user));
            } else {
                item.set("value", value);
            }
            items.add(item);
        }
        return info;
    }

    private ObjectNode sign(ObjectNode user) {
        if (signedToday(user)) {
            throw new Error(400, "LIFE/ALREADY_SIGNED", "already signed in today");
        }
        int exp = seed.path("sign").path("exp").asInt();
        int gold = seed.path("sign").path("gold").asInt();
        user.put("signed_on", LocalDate.now().toString()).put("gold", user.get("gold").asInt() + gold);
        int cexp = user.get("cexp").asInt() + exp;
        while (cexp >= gap(user)) {
            cexp -= gap(user);
            user.put("level", user.get("level").asInt() + 1);
        }
        user.put("cexp", cexp);
        ObjectNode answer = JSON.createObjectNode();
        answer.putObject("result").put("reward_desc", "Signed in: +" + exp + " EXP, +" + gold + " gold")
                .put("level", user.get("level").asInt());
        return answer;
    }

    private ObjectNode change(ObjectNode user, String field, String value) {
        if (field.equals("picts")) {
            user.put("pic", picture("/avatar/" + find(value).get("uid").asLong() + ".png"));
        } else if (field.equals("nickName") && value.trim().isEmpty()) {
            throw new Error(400, "LIFE/INVALID_NICKNAME", "a nickname is required");
        } else if (field.equals("nickName")) {
            account(user).put("nick_name", value);
        } else {
            user.put(field, value);
        }
        return JSON.createObjectNode().put("event_target", field).set("value", field(user, field.equals("picts") ? "pic" : field));
    }

    /** A field of the user's card, the nickname being the user's account's. */
    private static JsonNode field(ObjectNode user, String name) {
        return name.equals("nickName") ? account(user).get("nick_name") : user.get(name);
    }

    private static ObjectNode account(ObjectNode user) {
        return LocalServers.server(UcServer.class).user(user.get("uid").asLong());
    }

    /** The content server's download address of a file path. */
    private static String picture(String path) {
        return "http://" + LocalServers.address("cs.example") + "/v0.1/download?path="
                + URLEncoder.encode(path, StandardCharsets.UTF_8);
    }

    /** Copies of the entries with the picture path of their field turned into its download address. */
    private static ArrayNode pictured(JsonNode entries, String field) {
        ArrayNode copies = JSON.createArrayNode();
        for (JsonNode entry : entries) {
            ObjectNode copy = copies.addObject();
            copy.setAll((ObjectNode) entry);
            if (entry.hasNonNull(field)) {
                copy.put(field, picture(entry.get(field).asText()));
            }
        }
        return copies;
    }

    private ObjectNode register(long uid) {
        boolean added = !users.containsKey(uid);
        if (added) {
            ObjectNode user = JSON.createObjectNode().put("uid", uid).put("signature", "").put("sex", 0)
                    .put("level", 1).put("cexp", 0).put("gold", 0).put("rflowers", 0).put("flowers", 0);
            user.putArray("vip");
            user.putArray("medals");
            users.put(uid, user);
        }
        return JSON.createObjectNode().put("uid", uid).put("registered", added);
    }
}
