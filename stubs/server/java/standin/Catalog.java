// Stand-in for the online catalogue servers: the catalogue (stubs/server/catalog.json) that every CatalogServer reply is computed from.
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Catalog {
	record Artist(long id, String name, String channel, String user, int genre, long subscribers, String since) {}

	record Album(long id, Artist artist, String title, int genre, String released, List<String> regions) {}

	/** A song (album != null: also in the iTunes and SoundCloud replies) or a video-only clip; both are YouTube videos. */
	record Track(long id, Album album, Artist artist, String title, String video, long sc, long ms, long views,
			long likes, long dislikes, long plays, long favs, int category, String published, List<String> regions) {
		int genre() {
			return album != null ? album.genre() : artist.genre();
		}

		String videoTitle() {
			return artist.name() + " - " + title;
		}
	}

	record Playlist(String id, String title, Artist owner, String published, List<Track> videos) {}

	record Comment(Track video, String author, String channel, String text, String date) {}

	final List<String> regions = new ArrayList<>();
	final Map<Integer, String> genres = new LinkedHashMap<>();
	final List<Artist> artists = new ArrayList<>();
	final List<Album> albums = new ArrayList<>();
	final List<Track> tracks = new ArrayList<>();
	final List<Playlist> playlists = new ArrayList<>();
	final List<Comment> comments = new ArrayList<>();
	final List<Map<String, Object>> apps = new ArrayList<>();

	/** Reads the file named by -Dstandin.catalog, else stubs/server/catalog.json under the working directory. */
	static Catalog load() throws IOException {
		String path = System.getProperty("standin.catalog", "stubs/server/catalog.json");
		return new Catalog((Map<?, ?>) Json.parse(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)));
	}

	@SuppressWarnings("unchecked")
	private Catalog(Map<?, ?> root) {
		for (Object r : (List<?>) root.get("regions")) regions.add((String) r);
		for (Map.Entry<?, ?> g : ((Map<?, ?>) root.get("genres")).entrySet())
			genres.put(Integer.valueOf((String) g.getKey()), (String) g.getValue());
		for (Map<?, ?> a : maps(root, "artists"))
			artists.add(new Artist(num(a, "id"), str(a, "name"), str(a, "channel"), str(a, "user"), (int) num(a, "genre"),
					num(a, "subscribers"), str(a, "since")));
		for (Map<?, ?> a : maps(root, "albums"))
			albums.add(new Album(num(a, "id"), artist(num(a, "artist")), str(a, "title"), (int) num(a, "genre"),
					str(a, "released"), (List<String>) a.get("regions")));
		for (Map<?, ?> t : maps(root, "songs")) {
			Album al = album(num(t, "album"));
			// Every song video gets the fixed category 10, whereas each real YouTube video carries
			// the category it was given.
			tracks.add(new Track(num(t, "id"), al, al.artist(), str(t, "title"), str(t, "video"), num(t, "sc"), num(t, "ms"),
					num(t, "views"), num(t, "likes"), num(t, "dislikes"), num(t, "plays"), num(t, "favs"), 10,
					al.released().replace("Z", ".000Z"), al.regions()));
		}
		for (Map<?, ?> v : maps(root, "videos"))
			tracks.add(new Track(0, null, artist(num(v, "artist")), str(v, "title"), str(v, "video"), 0, num(v, "ms"),
					num(v, "views"), num(v, "likes"), num(v, "dislikes"), 0, 0, (int) num(v, "category"), str(v, "published"),
					(List<String>) v.get("regions")));
		for (Map<?, ?> p : maps(root, "playlists")) {
			List<Track> videos = new ArrayList<>();
			for (Object id : (List<?>) p.get("videos")) videos.add(video((String) id));
			playlists.add(new Playlist(str(p, "id"), str(p, "title"), channel(str(p, "channel")), str(p, "published"), videos));
		}
		for (Map<?, ?> c : maps(root, "comments"))
			comments.add(new Comment(video(str(c, "video")), str(c, "author"), str(c, "channel"), str(c, "text"), str(c, "date")));
		for (Map<?, ?> a : maps(root, "apps")) apps.add((Map<String, Object>) a);
	}

	private static List<Map<?, ?>> maps(Map<?, ?> root, String key) {
		List<Map<?, ?>> out = new ArrayList<>();
		for (Object o : (List<?>) root.get(key)) out.add((Map<?, ?>) o);
		return out;
	}

	private static long num(Map<?, ?> m, String key) {
		return ((Number) m.get(key)).longValue();
	}

	private static String str(Map<?, ?> m, String key) {
		return (String) m.get(key);
	}

	Artist artist(long id) {
		for (Artist a : artists) if (a.id() == id) return a;
		return null;
	}

	Artist channel(String channelId) {
		for (Artist a : artists) if (a.channel().equals(channelId)) return a;
		return null;
	}

	Album album(long id) {
		for (Album a : albums) if (a.id() == id) return a;
		return null;
	}

	Track video(String videoId) {
		for (Track t : tracks) if (t.video().equals(videoId)) return t;
		return null;
	}

	Track song(long trackId) {
		for (Track t : tracks) if (t.album() != null && t.id() == trackId) return t;
		return null;
	}

	Track soundCloud(long scId) {
		for (Track t : tracks) if (t.album() != null && t.sc() == scId) return t;
		return null;
	}

	String genreName(int id) {
		return genres.getOrDefault(id, "Music");
	}

	/** No region asked for, or the list holds it, or "*" (every catalogue region). */
	boolean inRegion(List<String> list, String region) {
		if (region == null || region.isEmpty()) return true;
		String r = region.toUpperCase(Locale.ROOT);
		return list.contains(r) || list.contains("*") && regions.contains(r);
	}

	/** The regions an artist is seen in: those of its albums and clips. */
	boolean artistInRegion(Artist a, String region) {
		for (Track t : tracks) if (t.artist() == a && inRegion(t.regions(), region)) return true;
		return false;
	}

	/** Lower-case words of a text; '+', spaces and punctuation all separate words. */
	static List<String> words(String text) {
		List<String> out = new ArrayList<>();
		for (String w : (text == null ? "" : text).toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+"))
			if (!w.isEmpty()) out.add(w);
		return out;
	}

	/**
	 * How well a query fits a text: -1 if some query word starts no word of the text, else the number of text
	 * words that no query word starts (0 = the query names the text exactly), so smaller is closer.
	 */
	static int misfit(List<String> query, String text) {
		List<String> words = words(text);
		for (String q : query) {
			boolean found = false;
			for (String w : words) found |= w.startsWith(q);
			if (!found) return -1;
		}
		int extra = 0;
		for (String w : words) {
			boolean named = false;
			for (String q : query) named |= w.startsWith(q);
			if (!named) extra++;
		}
		return extra;
	}
}
