package localserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the content service (file storage) that CsManager points at: keeps files in memory,
 * seeded from content.json.
 * <ul>
 * <li>POST /v0.1/upload?session=&amp;name=&amp;path=[&amp;dentryId=&amp;parentId=&amp;otherName=&amp;expireDays=&amp;info=&amp;meta=]
 * with the file's bytes as the body stores them (replacing the file of the same dentry id or path)
 * and answers the dentry as JSON.</li>
 * <li>GET /v0.1/download?dentryId= or ?path= [&amp;size=&amp;attachment=true] answers the stored
 * bytes (size is accepted and the file sent as stored), or 404.</li>
 * </ul>
 */
public class ContentServer implements HttpHandler {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private static final class StoredFile {
        final ObjectNode dentry;
        final byte[] bytes;

        StoredFile(ObjectNode dentry, byte[] bytes) {
            this.dentry = dentry;
            this.bytes = bytes;
        }
    }

    private final Map<String, StoredFile> files = new LinkedHashMap<>();

    public ContentServer() {
        for (JsonNode f : JsonServer.seed("content.json").get("files")) {
            store(f.get("dentry_id").asText(), null, f.get("path").asText(), f.get("name").asText(), null, 0,
                    null, null, f.get("mime").asText(), Base64.getDecoder().decode(f.get("data").asText()));
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath();
        Map<String, String> query = JsonServer.query(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        try {
            if (route.equals("POST /v0.1/upload")) {
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                JsonServer.reply(exchange, 200, "application/json; charset=utf-8", JsonServer.JSON.writeValueAsBytes(
                        upload(query, type, body)));
            } else if (route.equals("GET /v0.1/download")) {
                StoredFile file = find(query);
                if ("true".equals(query.get("attachment"))) {
                    exchange.getResponseHeaders().set("Content-Disposition",
                            "attachment; filename=\"" + file.dentry.get("name").asText() + "\"");
                }
                JsonServer.reply(exchange, 200, file.dentry.get("inode").get("mime").asText(), file.bytes);
            } else {
                throw new JsonServer.Error(404, "CS/NOT_FOUND", "no such call: " + route);
            }
        } catch (JsonServer.Error e) {
            JsonServer.reply(exchange, e.status, "application/json; charset=utf-8",
                    JsonServer.JSON.writeValueAsBytes(Map.of("code", e.code, "message", e.getMessage())));
        } catch (RuntimeException e) {
            JsonServer.reply(exchange, 500, "application/json; charset=utf-8", JsonServer.JSON.writeValueAsBytes(
                    Map.of("code", "CS/INTERNAL_ERROR", "message", String.valueOf(e))));
        }
    }

    private synchronized ObjectNode upload(Map<String, String> query, String type, byte[] bytes) {
        if (isEmpty(query.get("session"))) {
            throw new JsonServer.Error(401, "CS/REQUIRE_SESSION", "session is missing");
        }
        String name = query.get("name");
        String path = query.get("path");
        if (isEmpty(name) && isEmpty(path)) {
            throw new JsonServer.Error(400, "CS/INVALID_ARGUMENT", "name or path is required");
        }
        if (isEmpty(name)) {
            name = path.substring(path.lastIndexOf('/') + 1);
        }
        if (isEmpty(path)) {
            path = "/" + name;
        }
        String id = query.get("dentryId");
        if (isEmpty(id)) {
            StoredFile same = byPath(path);
            id = same != null ? same.dentry.get("dentry_id").asText() : UUID.randomUUID().toString();
        }
        int expireDays = isEmpty(query.get("expireDays")) ? 0 : Integer.parseInt(query.get("expireDays"));
        return store(id, query.get("parentId"), path, name, query.get("otherName"), expireDays, query.get("info"),
                query.get("meta"), type, bytes).dentry;
    }

    private synchronized StoredFile find(Map<String, String> query) {
        String id = query.get("dentryId");
        StoredFile file = id != null ? files.get(id) : byPath(query.get("path"));
        if (file == null) {
            throw new JsonServer.Error(404, "CS/DENTRY_NOT_FOUND", "no stored file for " + query);
        }
        return file;
    }

    private StoredFile byPath(String path) {
        for (StoredFile f : files.values()) {
            if (f.dentry.get("path").asText().equals(path)) {
                return f;
            }
        }
        return null;
    }

    private StoredFile store(String id, String parentId, String path, String name, String otherName, int expireDays,
            String info, String meta, String mime, byte[] bytes) {
        long now = System.currentTimeMillis();
        StoredFile old = files.get(id);
        ObjectNode dentry = JsonServer.JSON.createObjectNode();
        dentry.put("dentry_id", id);
        dentry.put("parent_id", parentId);
        dentry.put("path", path);
        dentry.put("name", name);
        dentry.put("other_name", isEmpty(otherName) ? name : otherName);
        dentry.put("create_at", old == null ? now : old.dentry.get("create_at").asLong());
        dentry.put("update_at", now);
        dentry.put("expire_at", expireDays > 0 ? now + expireDays * DAY_MS : 0);
        dentry.set("info", json(info));
        ObjectNode inode = dentry.putObject("inode");
        inode.put("inode_id", UUID.nameUUIDFromBytes(bytes).toString());
        inode.put("md5", md5(bytes));
        inode.put("size", bytes.length);
        inode.put("ext", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
        inode.put("mime", !isEmpty(mime) ? mime : URLConnection.guessContentTypeFromName(name) != null
                ? URLConnection.guessContentTypeFromName(name) : "application/octet-stream");
        inode.put("create_at", now);
        inode.set("meta", json(meta));
        StoredFile samePath = byPath(path);
        if (samePath != null) {
            files.remove(samePath.dentry.get("dentry_id").asText());
        }
        StoredFile file = new StoredFile(dentry, bytes);
        files.put(id, file);
        return file;
    }

    private static JsonNode json(String text) {
        try {
            return isEmpty(text) ? null : JsonServer.JSON.readTree(text);
        } catch (IOException e) {
            throw new JsonServer.Error(400, "CS/INVALID_ARGUMENT", "not JSON: " + text);
        }
    }

    private static String md5(byte[] bytes) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
