// Stand-in for the online catalogue servers (YouTube Data v3, YouTube channel feeds, iTunes RSS/lookup/search, SoundCloud, "other apps"), answering on 127.0.0.1 from stubs/server/catalog.json.
package standin;

import static standin.Json.obj;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.IntFunction;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import standin.Catalog.Album;
import standin.Catalog.Artist;
import standin.Catalog.Playlist;
import standin.Catalog.Track;

/**
 * Routes are {@code /<real host>/<real path>} (see WebServiceConfig), plus {@code /img/...} (placeholder PNG) and
 * {@code /audio/preview/<trackId>.wav}. Links inside replies that the app loads (images, audio) are built from the
 * request's Host header, so they point back at this server; share links keep their public form.
 */
public final class CatalogServer {
	private static final String JSON = "application/json; charset=utf-8";
	private static final byte[] APPS_KEY = "itubemusicapps16".getBytes(StandardCharsets.US_ASCII);
	/** Length of every generated audio file (song streams and previews). */
	private static final int AUDIO_MS = 2000;

	private final Catalog cat;
	private final HttpServer server;
	private final ExecutorService pool;

	private record Reply(int status, String type, byte[] body) {}

	/** One request: the base address it came in on, and its query (and form) parameters. */
	private record Req(String base, Map<String, String> p) {
		String get(String key) {
			String v = p.get(key);
			return v == null || v.isEmpty() ? null : v;
		}

		int num(String key, int def, int min, int max) {
			String v = get(key);
			return v == null ? def : Math.max(min, Math.min(max, Integer.parseInt(v)));
		}
	}

	public static CatalogServer start(int port) throws IOException {
		return new CatalogServer(port, Catalog.load());
	}

	private CatalogServer(int port, Catalog cat) throws IOException {
		this.cat = cat;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "standin-http");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/** args[0] = port (0 = any free one); prints the address, serves until standard input ends. */
	public static void main(String[] args) throws Exception {
		CatalogServer s = start(Integer.parseInt(args[0]));
		System.out.println(s.url());
		while (System.in.read() != -1) {
		}
		s.stop();
	}

	private void handle(HttpExchange ex) throws IOException {
		Reply r;
		try {
			String host = ex.getRequestHeaders().getFirst("Host");
			Map<String, String> p = new HashMap<>();
			form(ex.getRequestURI().getRawQuery(), p);
			if ("POST".equals(ex.getRequestMethod())) {
				try (InputStream in = ex.getRequestBody()) {
					form(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1), p);
				}
			}
			// No API key, client_id or other credential is read on any route, whereas the YouTube
			// Data API and SoundCloud refuse requests that lack one.
			r = route(ex.getRequestURI().getPath(), new Req(host == null ? url() : "http://" + host, p));
		} catch (RuntimeException e) {
			r = error(400, "badRequest", String.valueOf(e));
		}
		ex.getResponseHeaders().set("Content-Type", r.type());
		ex.sendResponseHeaders(r.status(), r.body().length == 0 ? -1 : r.body().length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(r.body());
		}
	}

	private static void form(String raw, Map<String, String> into) {
		if (raw == null) return;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private Reply route(String path, Req q) {
		int slash = path.indexOf('/', 1);
		String host = slash < 0 ? path.substring(1) : path.substring(1, slash);
		String rest = slash < 0 ? "" : path.substring(slash + 1);
		switch (host) {
			case "img":
				// Any path under /img gets a picture, even one that no reply links to, whereas a
				// real image host answers unknown paths with 404.
				return png(path);
			case "audio":
				if (rest.matches("preview/\\d+\\.wav") && cat.song(Long.parseLong(rest.replaceAll("\\D", ""))) != null)
					return new Reply(200, "audio/wav", wav(Long.parseLong(rest.replaceAll("\\D", ""))));
				break;
			case "www.googleapis.com":
				switch (rest) {
					// Any type except playlist gets video results, channel included, whereas the
					// real search returns channels for type=channel and mixes kinds when type is
					// left out.
					case "youtube/v3/search": return "playlist".equals(q.get("type")) ? playlistSearch(q) : videoSearch(q);
					case "youtube/v3/videos": return popularVideos(q);
					case "youtube/v3/playlistItems": return playlistItems(q);
					case "youtube/v3/commentThreads": return commentThreads(q);
					case "youtube/v3/channels": return channels(q);
					default: break;
				}
				break;
			case "gdata.youtube.com":
				if (rest.matches("feeds/api/channelstandardfeeds/[^/]+/(most_viewed|most_subscribed)")) return channelFeed(rest, q);
				break;
			case "itunes.apple.com":
				if (rest.equals("lookup")) return lookup(q);
				if (rest.equals("search")) return itunesSearch(q);
				if (rest.matches("[a-zA-Z]+/rss/(topsongs|topalbums)(/[a-z]+=[^/]*)*/json")) return chart(rest, q);
				break;
			case "api.soundcloud.com":
				if (rest.equals("tracks")) return soundCloudTracks(q);
				// A stream is a generated tone keyed by the SoundCloud id, not the track's own
				// audio.
				if (rest.matches("tracks/\\d+/stream") && cat.soundCloud(Long.parseLong(rest.replaceAll("\\D", ""))) != null)
					return new Reply(200, "audio/wav", wav(Long.parseLong(rest.replaceAll("\\D", ""))));
				break;
			case "apps.itubemusic.invalid":
				if (rest.equals("services/getOtherApps")) return otherApps(q);
				break;
			default:
				break;
		}
		return error(404, "notFound", "No such resource: " + path);
	}

	// ---------------------------------------------------------------- YouTube Data v3

	private Reply videoSearch(Req q) {
		Integer off = offset(q.get("pageToken"));
		if (off == null) return error(400, "invalidPageToken", "The request specifies an invalid page token.");
		List<String> words = Catalog.words(q.get("q"));
		String channelId = q.get("channelId");
		String relatedId = q.get("relatedToVideoId");
		Track related = relatedId == null ? null : cat.video(relatedId);
		List<Track> found = new ArrayList<>();
		for (Track t : cat.tracks) {
			if (channelId != null && !t.artist().channel().equals(channelId)) continue;
			if (relatedId != null && (related == null || t == related
					|| t.artist() != related.artist() && t.genre() != related.genre())) continue;
			if (!words.isEmpty() && Catalog.misfit(words, t.videoTitle()) < 0) continue;
			// A search with nothing to look for lists the region's most viewed videos.
			if (words.isEmpty() && channelId == null && relatedId == null && !cat.inRegion(t.regions(), q.get("regionCode"))) continue;
			found.add(t);
		}
		// Results are ranked by views, with related searches putting the same artist first, and
		// the order parameter is never read; the real search defaults to relevance.
		Comparator<Track> byViews = Comparator.comparingLong(t -> -t.views());
		found.sort(related == null ? byViews
				: Comparator.<Track>comparingInt(t -> t.artist() == related.artist() ? 0 : 1).thenComparing(byViews));
		int max = q.num("maxResults", 5, 0, 50);
		return json(page("youtube#searchListResponse", found.size(), off, max, k -> {
			Track t = found.get(k);
			Map<String, Object> item = obj("kind", "youtube#searchResult", "etag", etag(t.video()),
					"id", obj("kind", "youtube#video", "videoId", t.video()), "snippet", snippet(t, q));
			// Real search results carry neither; the app reads them when present (duration, views, rating).
			item.put("contentDetails", obj("duration", isoDuration(t.ms())));
			item.put("statistics", statistics(t));
			return item;
		}));
	}

	private Reply popularVideos(Req q) {
		Integer off = offset(q.get("pageToken"));
		if (off == null) return error(400, "invalidPageToken", "The request specifies an invalid page token.");
		if (!"mostPopular".equals(q.get("chart"))) return error(400, "missingRequiredParameter", "No filter selected: chart=mostPopular is required.");
		String category = q.get("videoCategoryId");
		List<Track> found = new ArrayList<>();
		for (Track t : cat.tracks)
			if (cat.inRegion(t.regions(), q.get("regionCode")) && (category == null || category.equals(String.valueOf(t.category()))))
				found.add(t);
		found.sort(Comparator.comparingLong(t -> -t.views()));
		// part falls back to snippet here, while the real API rejects a request that lacks it.
		String part = q.p().getOrDefault("part", "snippet");
		// 0 is accepted here and gives an empty page, while the real videos list takes 1 to 50.
		int max = q.num("maxResults", 5, 0, 50);
		return json(page("youtube#videoListResponse", found.size(), off, max, k -> {
			Track t = found.get(k);
			// snippet is always included even when part does not name it, whereas the real API
			// returns only the parts asked for.
			Map<String, Object> item = obj("kind", "youtube#video", "etag", etag(t.video()), "id", t.video(), "snippet", snippet(t, q));
			if (part.contains("contentDetails")) item.put("contentDetails", obj("duration", isoDuration(t.ms())));
			if (part.contains("statistics")) item.put("statistics", statistics(t));
			return item;
		}));
	}

	private Reply playlistSearch(Req q) {
		Integer off = offset(q.get("pageToken"));
		if (off == null) return error(400, "invalidPageToken", "The request specifies an invalid page token.");
		List<String> words = Catalog.words(q.get("q"));
		// A playlist matches by each query word found in its title or in its videos' titles; more words rank higher.
		Map<Playlist, Integer> score = new LinkedHashMap<>();
		for (Playlist pl : cat.playlists) {
			StringBuilder text = new StringBuilder(pl.title());
			for (Track t : pl.videos()) text.append(' ').append(t.videoTitle());
			int n = 0;
			for (String w : words) n += Catalog.misfit(List.of(w), text.toString()) >= 0 ? 1 : 0;
			if (words.isEmpty() || n > 0) score.put(pl, n);
		}
		List<Playlist> found = new ArrayList<>(score.keySet());
		found.sort(Comparator.<Playlist>comparingInt(pl -> -score.get(pl))
				.thenComparingLong(pl -> -pl.videos().stream().mapToLong(Track::views).sum()));
		int max = q.num("maxResults", 5, 0, 50);
		return json(page("youtube#searchListResponse", found.size(), off, max, k -> {
			Playlist pl = found.get(k);
			return obj("kind", "youtube#searchResult", "etag", etag(pl.id()), "id", obj("kind", "youtube#playlist", "playlistId", pl.id()),
					"snippet", obj("publishedAt", pl.published(), "channelId", pl.owner().channel(), "title", pl.title(),
							"description", pl.videos().size() + " videos", "thumbnails", thumbnails(q, "vi/" + pl.videos().get(0).video()),
							"channelTitle", pl.owner().name(), "liveBroadcastContent", "none"));
		}));
	}

	private Reply playlistItems(Req q) {
		Integer off = offset(q.get("pageToken"));
		if (off == null) return error(400, "invalidPageToken", "The request specifies an invalid page token.");
		Playlist found = null;
		for (Playlist pl : cat.playlists) if (pl.id().equals(q.get("playlistId"))) found = pl;
		if (found == null) return error(404, "playlistNotFound", "The playlist identified with the request's playlistId parameter cannot be found.");
		Playlist pl = found;
		int max = q.num("maxResults", 5, 0, 50);
		return json(page("youtube#playlistItemListResponse", pl.videos().size(), off, max, k -> {
			Track t = pl.videos().get(k);
			return obj("kind", "youtube#playlistItem", "etag", etag(pl.id() + k), "id", pl.id() + "." + k,
					"snippet", obj("publishedAt", pl.published(), "channelId", pl.owner().channel(), "title", t.videoTitle(),
							"description", description(t), "thumbnails", thumbnails(q, "vi/" + t.video()),
							"channelTitle", pl.owner().name(), "playlistId", pl.id(), "position", k,
							"resourceId", obj("kind", "youtube#video", "videoId", t.video())));
		}));
	}

	private Reply commentThreads(Req q) {
		Integer off = offset(q.get("pageToken"));
		if (off == null) return error(400, "invalidPageToken", "The request specifies an invalid page token.");
		Track video = q.get("videoId") == null ? null : cat.video(q.get("videoId"));
		if (video == null) return error(404, "videoNotFound", "The video identified by the videoId parameter could not be found.");
		List<Catalog.Comment> found = new ArrayList<>();
		// The order parameter is never read, so order=relevance still gets the date order below.
		for (Catalog.Comment c : cat.comments) if (c.video() == video) found.add(c);
		found.sort(Comparator.comparing(Catalog.Comment::date).reversed()); // newest first, as order=time
		int max = q.num("maxResults", 20, 1, 100);
		return json(page("youtube#commentThreadListResponse", found.size(), off, max, k -> {
			Catalog.Comment c = found.get(k);
			String id = "Ug" + Integer.toHexString((c.channel() + c.date()).hashCode());
			// likeCount and totalReplyCount are fixed at 0, unlike the real API, which reports
			// each comment's own counts.
			return obj("kind", "youtube#commentThread", "etag", etag(id), "id", id,
					"snippet", obj("videoId", video.video(), "topLevelComment", obj("kind", "youtube#comment", "etag", etag(id + "c"), "id", id,
							"snippet", obj("channelId", c.channel(), "videoId", video.video(), "textDisplay", c.text(), "textOriginal", c.text(),
									"authorDisplayName", c.author(), "authorProfileImageUrl", q.base() + "/img/avatar/" + c.channel() + ".png",
									"authorChannelId", obj("value", c.channel()), "likeCount", 0, "publishedAt", c.date(), "updatedAt", c.date())),
							"canReply", true, "totalReplyCount", 0, "isPublic", true));
		}));
	}

	private Reply channels(Req q) {
		List<Object> items = new ArrayList<>();
		String part = q.p().getOrDefault("part", "snippet");
		// Only the id filter is read: forUsername and the real channels list's other filters are
		// ignored, and a missing id is looked up as the text "null", so such a request finds
		// nothing.
		for (String id : String.valueOf(q.get("id")).split(",")) {
			Artist a = cat.channel(id);
			if (a == null) continue;
			Map<String, Object> item = obj("kind", "youtube#channel", "etag", etag(id), "id", id,
					"snippet", obj("title", a.name(), "description", cat.genreName(a.genre()) + " artist", "customUrl", "@" + a.user(),
							"publishedAt", a.since(), "thumbnails", thumbnails(q, "ch/" + id)));
			if (part.contains("contentDetails"))
				item.put("contentDetails", obj("relatedPlaylists", obj("uploads", "UU" + id.substring(2))));
			items.add(item);
		}
		return json(obj("kind", "youtube#channelListResponse", "etag", etag(String.valueOf(q.get("id"))),
				"pageInfo", obj("totalResults", items.size(), "resultsPerPage", items.size()), "items", items));
	}

	/** A list reply of one page: items [off, off+max), nextPageToken only while more follow. */
	private static Map<String, Object> page(String kind, int total, int off, int max, IntFunction<Object> item) {
		List<Object> items = new ArrayList<>();
		for (int k = off; k < Math.min(total, off + max); k++) items.add(item.apply(k));
		Map<String, Object> m = obj("kind", kind, "etag", etag(kind + off + "/" + max + "/" + total));
		if (max > 0 && off + max < total) m.put("nextPageToken", "p" + (off + max));
		if (off > 0) m.put("prevPageToken", "p" + Math.max(0, off - max));
		m.put("pageInfo", obj("totalResults", total, "resultsPerPage", max));
		m.put("items", items);
		return m;
	}

	/** Page tokens are "p" + offset; none (or empty) is the first page, anything else is invalid (null). */
	private static Integer offset(String token) {
		// Real page tokens are opaque; these spell out the offset, so "p40" asks for the items
		// from index 40 on.
		if (token == null) return 0;
		return token.matches("p\\d{1,6}") ? Integer.valueOf(token.substring(1)) : null;
	}

	private Map<String, Object> snippet(Track t, Req q) {
		return obj("publishedAt", t.published(), "channelId", t.artist().channel(), "title", t.videoTitle(),
				"description", description(t), "thumbnails", thumbnails(q, "vi/" + t.video()), "channelTitle", t.artist().name(),
				"categoryId", String.valueOf(t.category()), "liveBroadcastContent", "none");
	}

	private String description(Track t) {
		return t.album() == null ? t.title() + " (" + cat.genreName(t.genre()) + ")"
				: "From the album " + t.album().title() + " (" + cat.genreName(t.genre()) + ")";
	}

	private Map<String, Object> statistics(Track t) {
		long comments = cat.comments.stream().filter(c -> c.video() == t).count();
		return obj("viewCount", String.valueOf(t.views()), "likeCount", String.valueOf(t.likes()),
				"dislikeCount", String.valueOf(t.dislikes()), "favoriteCount", "0", "commentCount", String.valueOf(comments));
	}

	private static Map<String, Object> thumbnails(Req q, String key) {
		// The thumbnail links point back at this server and end in .png, whereas real YouTube
		// thumbnails are JPEG files on its own image host.
		String u = q.base() + "/img/" + key + "/";
		return obj("default", obj("url", u + "default.png", "width", 120, "height", 90),
				"medium", obj("url", u + "mqdefault.png", "width", 320, "height", 180),
				"high", obj("url", u + "hqdefault.png", "width", 480, "height", 360));
	}

	private static String isoDuration(long ms) {
		long s = ms / 1000;
		return "PT" + (s >= 3600 ? s / 3600 + "H" : "") + (s % 3600 >= 60 ? s % 3600 / 60 + "M" : "") + s % 60 + "S";
	}

	private static String etag(String of) {
		return "\"" + Integer.toHexString(of.hashCode()) + "\"";
	}

	// ---------------------------------------------------------------- YouTube channel feeds (GData v2 JSON)

	private Reply channelFeed(String rest, Req q) {
		String[] seg = rest.split("/");
		String region = seg[3].toUpperCase(Locale.ROOT);
		if (!cat.regions.contains(region)) return error(400, "invalidRegion", "Region " + seg[3] + " is not supported.");
		boolean bySubscribers = seg[4].equals("most_subscribed");
		List<Artist> found = new ArrayList<>();
		for (Artist a : cat.artists) if (cat.artistInRegion(a, region)) found.add(a);
		found.sort(Comparator.comparingLong(a -> -(bySubscribers ? a.subscribers() : views(a))));
		int start = q.num("start-index", 1, 1, Integer.MAX_VALUE);
		int max = q.num("max-results", 25, 0, 50);
		List<Object> entries = new ArrayList<>();
		for (int k = start - 1; k < Math.min(found.size(), start - 1 + max); k++) {
			Artist a = found.get(k);
			int videos = 0;
			String updated = a.since();
			for (Track t : cat.tracks) {
				if (t.artist() != a) continue;
				videos++;
				if (t.published().compareTo(updated) > 0) updated = t.published();
			}
			long comments = cat.comments.stream().filter(c -> c.video().artist() == a).count();
			String u = q.base() + "/img/ch/" + a.channel() + "/";
			String user = "https://gdata.youtube.com/feeds/api/users/" + a.user();
			entries.add(obj("id", obj("$t", user), "updated", obj("$t", updated), "title", obj("$t", a.name()),
					"link", List.of(obj("rel", "alternate", "type", "text/html", "href", "https://www.youtube.com/channel/" + a.channel())),
					"author", List.of(obj("name", obj("$t", a.name()), "uri", obj("$t", user), "yt$userId", obj("$t", a.channel().substring(2)))),
					"yt$channelId", obj("$t", a.channel()),
					"yt$channelStatistics", obj("commentCount", comments, "subscriberCount", a.subscribers(),
							"totalUploadViewCount", views(a), "videoCount", videos, "viewCount", views(a)),
					"media$group", obj("media$thumbnail", List.of(obj("url", u + "default.png", "width", 88, "height", 88),
							obj("url", u + "mqdefault.png", "width", 240, "height", 240), obj("url", u + "hqdefault.png", "width", 800, "height", 800)))));
		}
		return json(obj("version", "1.0", "encoding", "UTF-8", "feed", obj(
				"title", obj("$t", seg[4].replace('_', ' ') + " (" + region + ")"), "updated", obj("$t", Instant.now().toString()),
				"openSearch$totalResults", obj("$t", found.size()), "openSearch$startIndex", obj("$t", start),
				"openSearch$itemsPerPage", obj("$t", max), "entry", entries)));
	}

	private long views(Artist a) {
		return cat.tracks.stream().filter(t -> t.artist() == a).mapToLong(Track::views).sum();
	}

	// ---------------------------------------------------------------- iTunes

	/** {@code <cc>/rss/topsongs|topalbums[/limit=N][/genre=G]/json}: ranked by plays in that country (and genre). */
	private Reply chart(String rest, Req q) {
		String[] seg = rest.split("/");
		String cc = seg[0].toLowerCase(Locale.ROOT);
		int limit = 10;
		Integer genre = null;
		for (int k = 3; k < seg.length - 1; k++) {
			if (seg[k].startsWith("limit=")) limit = Math.max(1, Math.min(200, Integer.parseInt(seg[k].substring(6))));
			if (seg[k].startsWith("genre=")) genre = Integer.valueOf(seg[k].substring(6));
		}
		List<Object> entries = new ArrayList<>();
		if (seg[2].equals("topsongs")) {
			List<Track> found = new ArrayList<>();
			for (Track t : cat.tracks)
				if (t.album() != null && cat.inRegion(t.album().regions(), cc) && (genre == null || t.genre() == genre)) found.add(t);
			found.sort(Comparator.comparingLong(t -> -t.plays()));
			for (Track t : found.subList(0, Math.min(limit, found.size()))) entries.add(songEntry(t, q));
		} else {
			List<Album> found = new ArrayList<>();
			for (Album al : cat.albums)
				if (cat.inRegion(al.regions(), cc) && (genre == null || al.genre() == genre)) found.add(al);
			found.sort(Comparator.comparingLong(al -> -plays(al)));
			for (Album al : found.subList(0, Math.min(limit, found.size()))) entries.add(albumEntry(al, q));
		}
		return json(obj("feed", obj("author", obj("name", label("iTunes Store"), "uri", label("http://www.apple.com/itunes/")),
				"entry", entries, "updated", label(Instant.now().toString()),
				"title", label("iTunes Store: " + (seg[2].equals("topsongs") ? "Top Songs" : "Top Albums")),
				"id", label(q.base() + "/itunes.apple.com/" + rest))));
	}

	private long plays(Album al) {
		return cat.tracks.stream().filter(t -> t.album() == al).mapToLong(Track::plays).sum();
	}

	private Map<String, Object> songEntry(Track t, Req q) {
		Album al = t.album();
		String trackUrl = trackUrl(t);
		return obj("im:name", label(t.title()), "im:image", images(al, q),
				"im:collection", obj("im:name", label(al.title()), "link", obj("attributes", obj("rel", "alternate", "type", "text/html", "href", albumUrl(al))),
						"im:contentType", obj("attributes", obj("term", "Album", "label", "Album"))),
				"rights", label("\u2117 " + al.released().substring(0, 4) + " " + t.artist().name()),
				"link", List.of(obj("attributes", obj("rel", "alternate", "type", "text/html", "href", trackUrl)),
						obj("im:duration", label(String.valueOf(AUDIO_MS)), "attributes", obj("title", "Preview", "rel", "enclosure",
								"type", "audio/wav", "href", previewUrl(t, q), "im:assetType", "preview"))),
				"id", obj("label", trackUrl, "attributes", obj("im:id", String.valueOf(t.id()))),
				"title", label(t.title() + " - " + t.artist().name()),
				"im:artist", obj("label", t.artist().name(), "attributes", obj("href", artistUrl(t.artist()))),
				"category", category(al.genre()), "im:releaseDate", releaseDate(al));
	}

	private Map<String, Object> albumEntry(Album al, Req q) {
		long count = cat.tracks.stream().filter(t -> t.album() == al).count();
		return obj("im:name", label(al.title()), "im:image", images(al, q), "im:itemCount", label(String.valueOf(count)),
				"rights", label("\u2117 " + al.released().substring(0, 4) + " " + al.artist().name()),
				"title", label(al.title() + " - " + al.artist().name()),
				"link", obj("attributes", obj("rel", "alternate", "type", "text/html", "href", albumUrl(al))),
				"id", obj("label", albumUrl(al), "attributes", obj("im:id", String.valueOf(al.id()))),
				"im:artist", obj("label", al.artist().name(), "attributes", obj("href", artistUrl(al.artist()))),
				"category", category(al.genre()), "im:releaseDate", releaseDate(al));
	}

	private static List<Object> images(Album al, Req q) {
		List<Object> out = new ArrayList<>();
		for (int size : new int[] {55, 60, 170})
			out.add(obj("label", q.base() + "/img/art/" + al.id() + "/" + size + "x" + size + "bb.png", "attributes", obj("height", String.valueOf(size))));
		return out;
	}

	private Map<String, Object> category(int genre) {
		return obj("attributes", obj("im:id", String.valueOf(genre), "term", cat.genreName(genre), "label", cat.genreName(genre)));
	}

	private static Map<String, Object> releaseDate(Album al) {
		String human = LocalDate.parse(al.released().substring(0, 10)).format(DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.US));
		return obj("label", al.released(), "attributes", obj("label", human));
	}

	private static Map<String, Object> label(String text) {
		return obj("label", text);
	}

	// Public store links: the app cuts the ids out of them ("/id<album>?i=<track>", "/id<artist>?uo="), so no other
	// "/id" may come earlier; the country is left out for that reason (a country code "id" would come first).
	private static String albumUrl(Album al) {
		return "https://itunes.apple.com/album/id" + al.id() + "?uo=4";
	}

	private static String trackUrl(Track t) {
		return "https://itunes.apple.com/album/id" + t.album().id() + "?i=" + t.id() + "&uo=4";
	}

	private static String artistUrl(Artist a) {
		return "https://itunes.apple.com/artist/id" + a.id() + "?uo=4";
	}

	/**
	 * Previews point at the generated two-second WAV tone, where iTunes links an AAC clip of the
	 * song.
	 */
	private static String previewUrl(Track t, Req q) {
		return q.base() + "/audio/preview/" + t.id() + ".wav";
	}

	/** lookup?id=..[,..][&entity=song|album][&limit][&sort=recent][&country]: each object found, then its children. */
	private Reply lookup(Req q) {
		// Here and in search below, a missing country lets every region match, whereas the iTunes
		// Search API falls back to the United States store.
		String country = q.get("country");
		String entity = q.get("entity");
		int limit = q.num("limit", 50, 1, 200);
		List<Object> results = new ArrayList<>();
		for (String idText : String.valueOf(q.get("id")).split(",")) {
			if (!idText.matches("\\d+")) continue;
			long id = Long.parseLong(idText);
			Artist a = cat.artist(id);
			Album al = cat.album(id);
			Track t = cat.song(id);
			List<Object> children = new ArrayList<>();
			if (a != null) {
				results.add(artistRow(a));
				if ("song".equals(entity)) {
					for (Track s : cat.tracks) if (s.artist() == a && s.album() != null && cat.inRegion(s.regions(), country)) children.add(s);
				} else if ("album".equals(entity)) {
					for (Album b : cat.albums) if (b.artist() == a && cat.inRegion(b.regions(), country)) children.add(b);
				}
			} else if (al != null && cat.inRegion(al.regions(), country)) {
				results.add(albumRow(al, q));
				if ("song".equals(entity)) for (Track s : cat.tracks) if (s.album() == al) children.add(s);
			} else if (t != null && cat.inRegion(t.regions(), country)) {
				results.add(trackRow(t, q));
			}
			if ("recent".equals(q.get("sort")))
				children.sort(Comparator.comparing((Object o) -> o instanceof Album b ? b.released() : ((Track) o).album().released()).reversed());
			for (Object c : children.subList(0, Math.min(limit, children.size())))
				results.add(c instanceof Album b ? albumRow(b, q) : trackRow((Track) c, q));
		}
		return json(obj("resultCount", results.size(), "results", results));
	}

	/** search?term=..&entity=song|album&limit[&country]: every word of term must start a word of title/artist. */
	private Reply itunesSearch(Req q) {
		List<String> words = Catalog.words(q.get("term"));
		String country = q.get("country");
		int limit = q.num("limit", 50, 1, 200);
		List<Object> results = new ArrayList<>();
		if ("album".equals(q.get("entity"))) {
			List<Album> found = new ArrayList<>();
			for (Album al : cat.albums)
				if (!words.isEmpty() && cat.inRegion(al.regions(), country) && Catalog.misfit(words, al.title() + " " + al.artist().name()) >= 0)
					found.add(al);
			found.sort(Comparator.<Album>comparingInt(al -> Catalog.misfit(words, al.title() + " " + al.artist().name()))
					.thenComparingLong(al -> -plays(al)));
			for (Album al : found.subList(0, Math.min(limit, found.size()))) results.add(albumRow(al, q));
		} else {
			List<Track> found = matchingSongs(words, country);
			for (Track t : found.subList(0, Math.min(limit, found.size()))) results.add(trackRow(t, q));
		}
		return json(obj("resultCount", results.size(), "results", results));
	}

	/** Songs whose title and artist hold every word, closest first (fewest other words), then most played. */
	private List<Track> matchingSongs(List<String> words, String country) {
		List<Track> found = new ArrayList<>();
		for (Track t : cat.tracks)
			if (t.album() != null && !words.isEmpty() && cat.inRegion(t.regions(), country) && Catalog.misfit(words, t.title() + " " + t.artist().name()) >= 0)
				found.add(t);
		found.sort(Comparator.<Track>comparingInt(t -> Catalog.misfit(words, t.title() + " " + t.artist().name()))
				.thenComparingLong(t -> -t.plays()));
		return found;
	}

	private Map<String, Object> artistRow(Artist a) {
		return obj("wrapperType", "artist", "artistType", "Artist", "artistName", a.name(), "artistLinkUrl", artistUrl(a),
				"artistId", a.id(), "primaryGenreName", cat.genreName(a.genre()), "primaryGenreId", a.genre());
	}

	private Map<String, Object> albumRow(Album al, Req q) {
		long count = cat.tracks.stream().filter(t -> t.album() == al).count();
		return obj("wrapperType", "collection", "collectionType", "Album", "artistId", al.artist().id(), "collectionId", al.id(),
				"artistName", al.artist().name(), "collectionName", al.title(), "artistViewUrl", artistUrl(al.artist()),
				"collectionViewUrl", albumUrl(al), "artworkUrl60", q.base() + "/img/art/" + al.id() + "/60x60bb.png",
				"artworkUrl100", q.base() + "/img/art/" + al.id() + "/100x100bb.png", "trackCount", count,
				"releaseDate", al.released(), "primaryGenreName", cat.genreName(al.genre()));
	}

	private Map<String, Object> trackRow(Track t, Req q) {
		Album al = t.album();
		int number = 1;
		for (Track s : cat.tracks) if (s.album() == al && s != t && s.id() < t.id()) number++;
		return obj("wrapperType", "track", "kind", "song", "artistId", t.artist().id(), "collectionId", al.id(), "trackId", t.id(),
				"artistName", t.artist().name(), "collectionName", al.title(), "trackName", t.title(),
				"artistViewUrl", artistUrl(t.artist()), "collectionViewUrl", albumUrl(al), "trackViewUrl", trackUrl(t),
				"previewUrl", previewUrl(t, q), "artworkUrl60", q.base() + "/img/art/" + al.id() + "/60x60bb.png",
				"artworkUrl100", q.base() + "/img/art/" + al.id() + "/100x100bb.png", "releaseDate", al.released(),
				"trackNumber", number, "trackTimeMillis", t.ms(), "primaryGenreName", cat.genreName(t.genre()), "isStreamable", true);
	}

	// ---------------------------------------------------------------- SoundCloud

	/** tracks?q=..&limit&offset: the songs that fit q best, then the most played. */
	private Reply soundCloudTracks(Req q) {
		List<String> words = Catalog.words(q.get("q"));
		List<Track> found = new ArrayList<>();
		for (Track t : cat.tracks) if (t.album() != null && Catalog.misfit(words, t.title() + " " + t.artist().name()) >= 0) found.add(t);
		found.sort(Comparator.<Track>comparingInt(t -> Catalog.misfit(words, t.title() + " " + t.artist().name()))
				.thenComparingLong(t -> -t.plays()));
		int offset = q.num("offset", 0, 0, Integer.MAX_VALUE);
		int limit = q.num("limit", 50, 1, 200);
		List<Object> out = new ArrayList<>();
		for (int k = offset; k < Math.min(found.size(), offset + limit); k++) {
			Track t = found.get(k);
			Artist a = t.artist();
			String slug = String.join("-", Catalog.words(t.title()));
			out.add(obj("kind", "track", "id", t.sc(), "created_at", t.album().released().substring(0, 19).replace('-', '/').replace('T', ' ') + " +0000",
					"user_id", a.id(), "duration", t.ms(), "streamable", true, "downloadable", false, "title", t.title(),
					"genre", cat.genreName(t.genre()), "permalink", slug, "permalink_url", "https://soundcloud.com/" + a.user() + "/" + slug,
					"artwork_url", q.base() + "/img/sc/" + t.sc() + "-large.png", "stream_url", q.base() + "/api.soundcloud.com/tracks/" + t.sc() + "/stream",
					"playback_count", t.plays(), "favoritings_count", t.favs(),
					"user", obj("id", a.id(), "kind", "user", "permalink", a.user(), "username", a.name(),
							"avatar_url", q.base() + "/img/avatar/" + a.channel() + ".png")));
		}
		return json(out);
	}

	// ---------------------------------------------------------------- "other apps" (POST, encrypted reply)

	/** The apps list (this app's own settings entry "a511" among them), ordered by orderDisplay, encrypted. */
	private Reply otherApps(Req q) {
		if (!"getOtherApps".equals(q.get("action"))) return error(400, "badAction", "action must be getOtherApps");
		List<Map<String, Object>> apps = new ArrayList<>();
		for (Map<String, Object> app : cat.apps) {
			Map<String, Object> copy = new LinkedHashMap<>(app);
			if (String.valueOf(copy.get("linkIcon")).startsWith("/img/")) copy.put("linkIcon", q.base() + copy.get("linkIcon"));
			apps.add(copy);
		}
		apps.sort(Comparator.comparingLong(app -> ((Number) app.getOrDefault("orderDisplay", 0L)).longValue()));
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> app : apps) list.add(obj("app", app));
		try {
			Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
			aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(APPS_KEY, "AES"));
			byte[] sealed = aes.doFinal(Json.write(obj("otherapps", list)).getBytes(StandardCharsets.UTF_8));
			return new Reply(200, "text/plain; charset=utf-8", Base64.getEncoder().encode(sealed));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- media and replies

	/** A solid placeholder picture, its colour taken from the path so that pictures differ. */
	private static Reply png(String path) {
		// Every picture is 100 by 100 pixels, whatever size its path or the linking reply names,
		// for example 120 by 90 for a default thumbnail or 60x60bb for album art.
		BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(path.hashCode() & 0x7f7f7f | 0x404040));
		g.fillRect(0, 0, 100, 100);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return new Reply(200, "image/png", out.toByteArray());
	}

	/** A short tone (8 kHz, 8-bit mono PCM WAV), its pitch taken from the id. */
	private static byte[] wav(long id) {
		int rate = 8000;
		int n = rate * AUDIO_MS / 1000;
		double freq = 220 + id % 12 * 40;
		ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
				.putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
				.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
		for (int k = 0; k < n; k++) b.put((byte) (128 + (int) Math.round(60 * Math.sin(2 * Math.PI * freq * k / rate))));
		return b.array();
	}

	private static Reply json(Object body) {
		return new Reply(200, JSON, Json.write(body).getBytes(StandardCharsets.UTF_8));
	}

	private static Reply error(int code, String reason, String message) {
		// Every route, iTunes and SoundCloud included, answers errors in the YouTube Data API's
		// shape, though those two services use their own error bodies.
		return new Reply(code, JSON, Json.write(obj("error", obj("code", code, "message", message,
				"errors", List.of(obj("reason", reason, "message", message))))).getBytes(StandardCharsets.UTF_8));
	}
}
