// Stand-in for the app's servers (stubs/server), which can't be had.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything the server knows, loaded from data.json. Areas that
 * keep more state put it in their own section of data.json and class, reached with
 * {@link #area(String, Class)}.
 */
public class State {

	/** Start page entry: the splash advert. */
	public static class StartPage {
		public String imageName;
		public String url;
		public String pageName;
	}

	/** An image the server draws: one solid shape. */
	public static class Image {
		public int width;
		public int height;
		/** RRGGBB. */
		public String color;
		/** "rect" or "circle". */
		public String shape = "rect";
	}

	static final Gson GSON = new Gson();

	public final List<User> users;
	public final List<Product> products;
	public final StartPage startPage;
	/** By file name, served under /images/. */
	public final Map<String, Image> images;

	private final JsonObject seed;
	private final Map<String, Object> areas = new HashMap<>();

	State(JsonObject seed) {
		this.seed = seed;
		users = read("users", new TypeToken<List<User>>() {}, new ArrayList<>());
		products = read("products", new TypeToken<List<Product>>() {}, new ArrayList<>());
		startPage = read("startPage", TypeToken.get(StartPage.class), new StartPage());
		images = read("images", new TypeToken<LinkedHashMap<String, Image>>() {}, new LinkedHashMap<>());
	}

	/** data.json, plus each other NAME.json beside it as the section NAME (an area's own seed). */
	static State load(Path file) throws IOException {
		JsonObject seed = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
		try (DirectoryStream<Path> areaFiles = Files.newDirectoryStream(file.toAbsolutePath().getParent(), "*.json")) {
			for (Path area : areaFiles) {
				String name = area.getFileName().toString().replaceFirst("\\.json$", "");
				if (!area.getFileName().equals(file.getFileName())) {
					seed.add(name, JsonParser.parseString(Files.readString(area, StandardCharsets.UTF_8)));
				}
			}
		}
		return new State(seed);
	}

	private <T> T read(String key, TypeToken<T> type, T empty) {
		JsonElement e = seed.get(key);
		return e == null || e.isJsonNull() ? empty : GSON.fromJson(e, type);
	}

	public User user(String phone) {
		for (User u : users) {
			if (u.phone.equals(phone)) {
				return u;
			}
		}
		return null;
	}

	public Product product(String id) {
		for (Product p : products) {
			if (p.id.equals(id)) {
				return p;
			}
		}
		return null;
	}

	/**
	 * An area's own state: data.json's section {@code key} read into {@code type} (a new empty one
	 * if the section is missing), kept until the next reset.
	 */
	public synchronized <T> T area(String key, Class<T> type) {
		Object a = areas.get(key);
		if (a == null) {
			JsonElement e = seed.get(key);
			a = e == null || e.isJsonNull() ? GSON.fromJson("{}", type) : GSON.fromJson(e, type);
			areas.put(key, a);
		}
		return type.cast(a);
	}
}
