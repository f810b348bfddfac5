/*
 * Describes a workspace read from JSON, where the Java field names differ from the keys (url comes
 * from "webAppUrl", type from "commercialType"). equals and hashCode both use name, url, type and
 * version and leave out languages, so two workspaces that differ only in languages are equal and
 * share a hash code.
 */
package com.ixlalor.pelteto.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public final class Workspace {

    @SerializedName("name")
    public String name;

    /**
     * The JSON key is "webAppUrl"; renaming this field does not change the wire name.
     */
    @SerializedName("webAppUrl")
    public String url;

    /**
     * Filled from the "commercialType" key.
     */
    @SerializedName("commercialType")
    public String type;

    @SerializedName("version")
    public String version;

    @SerializedName("languages")
    public List<String> languages;

    /**
     * No-argument constructor so Gson can create the instance and set the fields reflectively.
     */
    public Workspace() {
    }

    public Workspace(String name, String url, String type, String version, List<String> languages) {
        this.name = name;
        this.url = url;
        this.type = type;
        this.version = version;
        this.languages = languages;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass rather than instanceof; with the class final this gives the same result.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Workspace workspace = (Workspace) o;

        if (!Objects.equals(name, workspace.name)) {
            return false;
        }
        if (!Objects.equals(url, workspace.url)) {
            return false;
        }
        if (!Objects.equals(type, workspace.type)) {
            return false;
        }
        return Objects.equals(version, workspace.version);
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier fold with 0 for null; for example, all four fields null gives 0,
        // and only name "a" set gives 97*31*31*31.
        int result = name != null
                ? name.hashCode()
                : 0;
        result = 31 * result + (url != null
                ? url.hashCode()
                : 0);
        result = 31 * result + (type != null
                ? type.hashCode()
                : 0);
        result = 31 * result + (version != null
                ? version.hashCode()
                : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Workspace{" +
                "name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", type='" + type + '\'' +
                ", version='" + version + '\'' +
                ", languages=" + languages +
                '}';
    }
}
