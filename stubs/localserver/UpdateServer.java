/*
 * Serves an in-memory list of app releases, filled once from the update.json seed in the
 * constructor, through handle(), which routes on the method and the path segment after the app
 * name. The update check returns the highest version code above the installed one. Package
 * download, release adding and release removal each look a release up by package and version code
 * through find().
 */
package localserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app-update server that AppUpdate and DownloadService call (host update.example):
 * keeps the released versions of each app in memory, seeded from update.json.
 * <ul>
 * <li>GET /v1/apps/{package}/update?version_code=N answers {"has_new_version":false}, or, when a
 * release with a higher version code exists, {"has_new_version":true, "version_code",
 * "version_name", "url"} for the highest one.</li>
 * <li>GET /v1/apps/{package}/packages/{version_code} answers {"file_name", "data": Base64}, or 404.</li>
 * <li>POST /v1/apps/{package}/releases with {"version_code", "version_name", "file_name", "data"}
 * offers a new version and answers it without its data.</li>
 * </ul>
 */
public class UpdateServer extends JsonServer {
    private static final String BASE_URL = "http://update.example";

    private final List<ObjectNode> releases = new ArrayList<>();

    public UpdateServer() {
        for (JsonNode release : seed("update.json").get("releases")) {
            releases.add((ObjectNode) release);
        }
    }

    @Override
    protected Object handle(String method, String path, Map<String, String> query, JsonNode body) {
        String[] parts = path.split("/");
        if (parts.length < 5 || !parts[1].equals("v1") || !parts[2].equals("apps")) {
            throw new Error(404, "UPDATE/NOT_FOUND", "no such call: " + method + " " + path);
        }
        String app = parts[3];
        String call = method + " " + parts[4] + (parts.length > 5 ? "/*" : "");
        switch (call) {
            case "GET update":
                return newest(app, Integer.parseInt(query.getOrDefault("version_code", "0")));
            case "GET packages/*":
                ObjectNode release = find(app, Integer.parseInt(parts[5]));
                if (release == null) {
                    throw new Error(404, "UPDATE/NO_PACKAGE", "no version " + parts[5] + " of " + app);
                }
                return JSON.createObjectNode().put("file_name", release.path("file_name").asText())
                        .put("data", release.path("data").asText());
            case "POST releases":
                if (!body.path("version_code").canConvertToInt() || find(app, body.path("version_code").asInt()) != null) {
                    throw new Error(400, "UPDATE/INVALID_VERSION", "a new version_code is required");
                }
                ObjectNode added = JSON.createObjectNode().put("package", app)
                        .put("version_code", body.path("version_code").asInt())
                        .put("version_name", body.path("version_name").asText())
                        .put("file_name", body.path("file_name").asText(app + ".apk"))
                        .put("data", body.path("data").asText(""));
                releases.add(added);
                return added.deepCopy().without("data");
            case "DELETE releases/*":
                return JSON.createObjectNode().put("removed", releases.remove(find(app, Integer.parseInt(parts[5]))));
            default:
                throw new Error(404, "UPDATE/NOT_FOUND", "no such call: " + method + " " + path);
        }
    }

    private ObjectNode newest(String app, int installed) {
        ObjectNode best = null;
        for (ObjectNode release : releases) {
            int code = release.path("version_code").asInt();
            if (release.path("package").asText().equals(app) && code > installed
                    && (best == null || code > best.path("version_code").asInt())) {
                best = release;
            }
        }
        if (best == null) {
            return JSON.createObjectNode().put("has_new_version", false);
        }
        int code = best.path("version_code").asInt();
        return JSON.createObjectNode().put("has_new_version", true).put("version_code", code)
                .put("version_name", best.path("version_name").asText())
                .put("url", BASE_URL + "/v1/apps/" + app + "/packages/" + code);
    }

    private ObjectNode find(String app, int versionCode) {
        for (ObjectNode release : releases) {
            if (release.path("package").asText().equals(app) && release.path("version_code").asInt() == versionCode) {
                return release;
            }
        }
        return null;
    }
}
