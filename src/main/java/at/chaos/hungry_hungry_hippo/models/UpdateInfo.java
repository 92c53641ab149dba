/*
 * Builds update metadata from a release JSON object: the first asset whose name ends in ".apk"
 * supplies the file name and download URL, and tag_name supplies the tag and numeric version. Any
 * missing key leads to an empty instance, which isValid reports as invalid.
 */
package at.chaos.hungry_hungry_hippo.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfo {
    private final String url;
    private final String version;
    private final String name;
    private final String tag;

    private UpdateInfo() {
        this.url = "";
        this.version = "";
        this.name = "";
        this.tag = "";
    }

    private UpdateInfo(String url, String version, String name, String tag) {
        this.url = url;
        this.version = version;
        this.name = name;
        this.tag = tag;
    }

    public static UpdateInfo createFromJson(JSONObject object) {
        try {
            JSONArray assets = object.getJSONArray("assets");
            String apk = "";
            String url = "";
            // Stops at the first ".apk" asset. If there is none, name and url stay empty and the
            // result is invalid.
            for (int i = 0; i < assets.length(); i++) {
                JSONObject asset = assets.getJSONObject(i);
                if (asset.getString("name").endsWith(".apk")) {
                    apk = asset.getString("name");
                    url = asset.getString("browser_download_url");
                    break;
                }
            }

            // Every "v" is removed and, for version, every non-digit: "v1.2.3" gives tag "1.2.3"
            // and version "123".
            String tag = object.getString("tag_name").replaceAll("v", "");
            String version = object.getString("tag_name").replaceAll("[^0-9]", "");
            return new UpdateInfo(url, version, apk, tag);
        } catch (JSONException e) {
            return new UpdateInfo();
        }
    }

    public String getVersion() {
        return version;
    }

    /**
     * The tag is not checked; it can be empty while the info still counts as valid.
     */
    public boolean isValid() {
        return !name.isEmpty() && !version.isEmpty() && !url.isEmpty();
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }
}
