/*
 * Reads the data file once, replacing every {base} with the server's address, and parses it with
 * Gson so that whole JSON numbers become Long and others Double. The static helpers cast these
 * loose values to lists and maps, and a missing list comes back as a new empty list that is not
 * stored, which is why the favourite and watched setters put their list back into the data.
 * Lookups compare ids as text, with numbers cut to whole numbers first, so a guid or profile id
 * matches whether the data holds it as text or as a number. Each changing method (favourites,
 * watched, continue watching, profiles, consents) is synchronized and alters only the copy in
 * memory, and any profile change also empties the profile messages. Epg start and stop times are
 * the load hour's start plus each row's minute offsets, and live is worked out against the clock
 * on each call.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * The data every part of the stand-in serves, read from one data file and held in memory. Mutations change the
 * copy in memory, never the file, so each start begins from the same data.
 */
public final class Store {

    static final Gson GSON = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .serializeNulls()
            .disableHtmlEscaping()
            .create();

    private final Map<String, Object> data;
    /** The server's own address, which stands for {base} in the data. */
    public final String baseUrl;
    /** Start of the hour the data was loaded in, in epoch seconds: epg minutes count from here. */
    public final long epochBase;

    @SuppressWarnings("unchecked")
    public Store(Path file, String baseUrl) throws IOException {
        String text = Files.readString(file, StandardCharsets.UTF_8).replace("{base}", baseUrl);
        this.data = GSON.fromJson(text, Map.class);
        this.baseUrl = baseUrl;
        this.epochBase = Instant.now().truncatedTo(ChronoUnit.HOURS).getEpochSecond();
    }

    // ---- plain access ----

    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> maps(Object value) {
        return value == null ? new ArrayList<>() : (List<Map<String, Object>>) value;
    }

    @SuppressWarnings("unchecked")
    public static List<Object> list(Object value) {
        return value == null ? new ArrayList<>() : (List<Object>) value;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> map(Object value) {
        return (Map<String, Object>) value;
    }

    public static int intOf(Object value, int fallback) {
        return value instanceof Number ? ((Number) value).intValue() : fallback;
    }

    public Object get(String key) {
        return data.get(key);
    }

    public synchronized List<Map<String, Object>> all(String key) {
        return maps(data.get(key));
    }

    public synchronized Map<String, Object> find(String key, String field, Object value) {
        for (Map<String, Object> m : maps(data.get(key))) {
            if (Objects.equals(str(m.get(field)), str(value))) return m;
        }
        return null;
    }

    private static String str(Object o) {
        if (o instanceof Number) return String.valueOf(((Number) o).longValue());
        return o == null ? null : o.toString();
    }

    public Map<String, Object> entity(String guid) {
        // The player's API names a programme "r7-program-" + its guid (OvpRequest.id).
        return guid == null ? null : find("entities", "guid", guid.replaceFirst("^r7-program-", ""));
    }

    public Map<String, Object> entityByPath(String path) {
        for (Map<String, Object> e : all("entities")) {
            if (path.equals(e.get("path")) || path.equals(e.get("guid"))) return e;
        }
        return null;
    }

    public List<Map<String, Object>> entitiesOfType(String typename) {
        return all("entities").stream().filter(e -> typename.equals(e.get("__typename"))).collect(Collectors.toList());
    }

    public List<Map<String, Object>> entities(List<Object> guids) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object g : guids) {
            Map<String, Object> e = entity(String.valueOf(g));
            if (e != null) out.add(e);
        }
        return out;
    }

    // ---- series, seasons, episodes ----

    public List<Map<String, Object>> seasonsOf(String seriesGuid) {
        return all("seasons").stream().filter(s -> seriesGuid.equals(s.get("seriesGuid")))
                .sorted(Comparator.comparingInt(s -> intOf(s.get("seasonNumber"), 0))).collect(Collectors.toList());
    }

    public List<Map<String, Object>> episodesOfSeries(String seriesGuid) {
        return entitiesOfType("Episode").stream().filter(e -> seriesGuid.equals(e.get("seriesGuid")))
                .sorted(Comparator.comparingInt((Map<String, Object> e) -> intOf(e.get("seasonNumber"), 0))
                        .thenComparingInt(e -> intOf(e.get("episodeNumber"), 0)))
                .collect(Collectors.toList());
    }

    public List<Map<String, Object>> episodesOfSeason(String seasonGuid) {
        Map<String, Object> season = find("seasons", "guid", seasonGuid);
        if (season == null) return new ArrayList<>();
        return episodesOfSeries((String) season.get("seriesGuid")).stream()
                .filter(e -> seasonGuid.equals(e.get("seasonGuid"))).collect(Collectors.toList());
    }

    /** The episode after this one in its series, or null for the last. */
    public Map<String, Object> nextEpisode(Map<String, Object> episode) {
        List<Map<String, Object>> all = episodesOfSeries((String) episode.get("seriesGuid"));
        int i = all.indexOf(episode);
        return i >= 0 && i + 1 < all.size() ? all.get(i + 1) : null;
    }

    // ---- epg ----

    /** Epg entries of a broadcast in time order, each with start, stop and live worked out from now. */
    public List<Map<String, Object>> epgOf(String broadcastGuid) {
        long now = Instant.now().getEpochSecond();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : all("epg")) {
            if (!broadcastGuid.equals(row.get("broadcast"))) continue;
            Map<String, Object> entry = new LinkedHashMap<>(row);
            long start = epochBase + intOf(row.get("startMinutes"), 0) * 60L;
            long stop = start + intOf(row.get("minutes"), 0) * 60L;
            Map<String, Object> entity = entity((String) row.get("entity"));
            entry.put("start", start);
            entry.put("stop", stop);
            entry.put("live", start <= now && now < stop);
            entry.put("startOverAvailable", start <= now);
            entry.put("transmissionId", broadcastGuid + "-" + start);
            entry.put("title", entity == null ? row.get("title") : entity.get("title"));
            entry.put("entityMap", entity);
            out.add(entry);
        }
        out.sort(Comparator.comparingLong(e -> (Long) e.get("start")));
        return out;
    }

    // ---- personal state ----

    public synchronized boolean isFavorite(String guid) {
        return list(data.get("favorites")).contains(guid);
    }

    public synchronized boolean setFavorite(String guid, boolean add) {
        if (entity(guid) == null) return false;
        List<Object> favorites = list(data.get("favorites"));
        favorites.remove(guid);
        if (add) favorites.add(0, guid);
        data.put("favorites", favorites);
        return true;
    }

    public synchronized Map<String, Object> progressOf(String guid) {
        return find("continueWatching", "guid", guid);
    }

    public synchronized boolean isWatched(String guid) {
        return list(data.get("watched")).contains(guid);
    }

    public synchronized boolean markAsWatched(String guid) {
        if (entity(guid) == null) return false;
        List<Object> watched = list(data.get("watched"));
        if (!watched.contains(guid)) watched.add(guid);
        data.put("watched", watched);
        all("continueWatching").removeIf(c -> guid.equals(c.get("guid")));
        return true;
    }

    public synchronized boolean removeFromContinueWatching(String guid) {
        return all("continueWatching").removeIf(c -> guid.equals(c.get("guid")));
    }

    // ---- profiles ----

    public synchronized Map<String, Object> avatar(String id) {
        for (Map<String, Object> group : all("avatars")) {
            for (Map<String, Object> a : maps(group.get("avatars"))) {
                if (a.get("id").equals(id)) return a;
            }
        }
        return null;
    }

    /**
     * The account's profile onboarding messages (a title, then the lines of its text), answered with the profiles
     * until the account's profiles are customised: creating, changing or closing a profile marks them seen.
     */
    public synchronized List<Object> profileMessages() {
        return list(data.get("profileMessages"));
    }

    private void profilesCustomised() {
        data.put("profileMessages", new ArrayList<>());
    }

    public synchronized Map<String, Object> createProfile(String name, String avatarId, boolean restricted) {
        if (name == null || name.isBlank()) throw new IllegalArgumentException("name is required");
        if (avatar(avatarId) == null) throw new IllegalArgumentException("unknown avatar " + avatarId);
        int id = all("profiles").stream().mapToInt(p -> intOf(p.get("profileId"), 0)).max().orElse(0) + 1;
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("profileId", (long) id);
        profile.put("name", name);
        profile.put("profileToken", "profile-token-" + id);
        profile.put("restricted", restricted);
        profile.put("avatarId", avatarId);
        all("profiles").add(profile);
        profilesCustomised();
        return profile;
    }

    public synchronized Map<String, Object> updateProfile(int id, String name, String avatarId) {
        Map<String, Object> profile = find("profiles", "profileId", id);
        if (profile == null) throw new IllegalArgumentException("unknown profile " + id);
        if (avatarId != null && avatar(avatarId) == null) throw new IllegalArgumentException("unknown avatar " + avatarId);
        if (name != null) profile.put("name", name);
        if (avatarId != null) profile.put("avatarId", avatarId);
        profilesCustomised();
        return profile;
    }

    public synchronized int closeProfile(int id) {
        if (!all("profiles").removeIf(p -> intOf(p.get("profileId"), -1) == id)) {
            throw new IllegalArgumentException("unknown profile " + id);
        }
        profilesCustomised();
        return id;
    }

    // ---- consents ----

    /** Accepting a term takes it off the list of new terms; postponing leaves it there. */
    public synchronized void answerConsent(int id, String action) {
        if ("accept".equalsIgnoreCase(action) || "accepted".equalsIgnoreCase(action)) {
            Map<String, Object> consents = map(data.get("consents"));
            maps(consents.get("newVersion")).removeIf(t -> intOf(t.get("id"), -1) == id);
            maps(consents.get("prompts")).removeIf(t -> intOf(t.get("id"), -1) == id);
        }
    }

    public static boolean containsIgnoreCase(Object text, String part) {
        return text != null && text.toString().toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }
}
