package localserver;

import cn.jpush.android.api.JPushInterface;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the live show's service (hosts social.example and stream.example) and its stream
 * hosts (the player's rtmp hosts, pointed here by hosts.properties): one announced show and its chat
 * room, seeded from live-seed.json. Messages reach the room's viewers through the push stand-in
 * (cn.jpush.android.api.d), as extras {display_type, event_addr, body: {event_addr, body}}.
 * <ul>
 * <li>GET /v0.8/{app}/data/onLive/dataproperties[?objProperties=a,b] answers the show {title,
 * message, status ("1" while live), tag}, or only the named properties.</li>
 * <li>POST /v0.8/{app}/tag/chatRoomComponent/push {message, tag, uid, body} pushes
 * event_chatroom_sendmsg with {uid, level, name, message} (the sender's level from their card on
 * LifeServer, the nickname from their account on UcServer) to the tag, keeps it in the room's
 * lines, and answers {status: "success"}; an empty message, another room's tag or a user without a
 * card is refused.</li>
 * <li>POST /v0.8/{app}/start/chatRoomComponent/live and .../end/chatRoomComponent/live start and
 * end the live ({@link #startLive}, {@link #endLive}).</li>
 * <li>GET /v1/streams/{stream}/urls answers {server_urls: [{url}]}.</li>
 * <li>GET /play/... (the player stand-in opening a stream) answers the video size while the show is
 * live, 404 when not.</li>
 * </ul>
 */
public class LiveServer extends JsonServer {
    private static final String PLAY_URL = "rtmp://rtmp.stream.example/live/%s";

    private final ObjectNode show;
    private final JsonNode stream;
    private final List<JsonNode> lines = new ArrayList<>();

    public LiveServer() {
        JsonNode seed = seed("live-seed.json");
        show = (ObjectNode) seed.get("show");
        stream = seed.get("stream");
    }

    @Override
    protected Object handle(String method, String path, Map<String, String> query, JsonNode body) {
        String[] p = path.split("/");
        if (method.equals("GET") && p.length > 1 && p[1].equals("play")) {
            if (!isLive()) {
                throw new Error(404, "LIVE/NOT_LIVE", "the show is not live");
            }
            return stream;
        }
        if (method.equals("GET") && path.matches("/v1/streams/[^/]+/urls")) {
            return Map.of("server_urls", new Object[]{Map.of("url", String.format(PLAY_URL, p[3]))});
        }
        String route = p.length > 3 && p[1].equals("v0.8") ? method + " " + path.substring(path.indexOf('/', 6) + 1) : "";
        switch (route) {
            case "GET data/onLive/dataproperties":
                return properties(query.get("objProperties"));
            case "POST tag/chatRoomComponent/push":
                return send(body);
            case "POST start/chatRoomComponent/live":
                return startLive();
            case "POST end/chatRoomComponent/live":
                return endLive();
            default:
                throw new Error(404, "LIVE/NOT_FOUND", "no such call: " + method + " " + path);
        }
    }

    private ObjectNode properties(String names) {
        if (names == null) {
            return show.deepCopy();
        }
        ObjectNode out = JSON.createObjectNode();
        for (String name : names.split(",")) {
            if (show.has(name)) {
                out.set(name, show.get(name));
            }
        }
        return out;
    }

    private Object send(JsonNode body) {
        String message = body.path("message").asText("");
        if (message.isEmpty()) {
            throw new Error(400, "LIVE/EMPTY_MESSAGE", "the message is empty");
        }
        if (!body.path("tag").asText().equals(show.path("tag").asText())) {
            throw new Error(404, "LIVE/NO_ROOM", "no chat room with the tag " + body.path("tag").asText());
        }
        JsonNode user = LocalServers.server(LifeServer.class).user(body.path("uid").asLong());
        if (user == null) {
            throw new Error(403, "LIVE/NOT_A_USER", "uid " + body.path("uid").asText() + " has no card");
        }
        String name = LocalServers.server(UcServer.class).user(user.path("uid").asLong()).path("nick_name").asText();
        ObjectNode line = JSON.createObjectNode().put("uid", body.path("uid").asText())
                .put("level", user.path("level").asText()).put("name", name)
                .put("message", message);
        lines.add(line);
        push("event_chatroom_sendmsg", line);
        return Map.of("status", "success");
    }

    /** Starts the live: the show is live and the room hears event_addr_module_live_start. */
    public synchronized Object startLive() {
        show.put("status", "1");
        push("event_addr_module_live_start", JSON.createObjectNode());
        return show.deepCopy();
    }

    /** Ends the live: the show is no longer live and the room hears event_addr_module_live_end. */
    public synchronized Object endLive() {
        show.put("status", "0");
        push("event_addr_module_live_end", JSON.createObjectNode());
        return show.deepCopy();
    }

    /** The chat room's lines so far: {uid, level, name, message}. */
    public synchronized List<JsonNode> lines() {
        return new ArrayList<>(lines);
    }

    public synchronized boolean isLive() {
        return "1".equals(show.path("status").asText());
    }

    private void push(String event, JsonNode content) {
        ObjectNode inner = JSON.createObjectNode().put("event_addr", event);
        inner.set("body", content);
        ObjectNode extras = JSON.createObjectNode().put("display_type", "0").put("event_addr", event);
        extras.set("body", inner);
        JPushInterface.push(show.path("tag").asText(), extras.toString());
    }
}
