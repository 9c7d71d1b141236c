/*
 * A stand-in for the app's messaging server, which can't be had. It speaks the part of the protocol
 * that the client's code uses (any other op is refused) and keeps real state: users, device ids,
 * friends, messages, delivery queues, uploaded contacts and files. The state lives in a directory
 * (state.json, files/, thumbs/) and is saved after every change, so a restart keeps it.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.Strictness;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.jcodec.api.FrameGrab;
import org.jcodec.api.JCodecException;
import org.jcodec.scale.AWTUtil;

public class MessagingServer {
	private static final int THUMB_SIDE = 120;
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final Pattern RANGE = Pattern.compile("(?i)bytes\\s*=\\s*(\\d+)\\s*-\\s*(\\d*)");
	private static final Pattern FILE_NAME = Pattern.compile("[A-Za-z0-9_-][A-Za-z0-9_.-]*");
	private static final Pattern HOST = Pattern.compile("[A-Za-z0-9.:\\[\\]-]+");
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final Gson STORE = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();

	private final File filesDir;
	private final File thumbsDir;
	private final File stateFile;
	private final HttpServer http;
	private final ExecutorService pool;
	private State state;

	static class User {
		String uuid;
		String deviceId;
		String username;
		String email;
		String mobilePhone;
	}

	/** A contact of a user's address book, as uploaded by isSystemUserOPSJs */
	static class Contact {
		String username;
		String email;
		String mobilePhone;
	}

	static class Message {
		int id;
		String sender;
		String receiver;
		/** 0 text, 1 photo, 2 video, 3 audio */
		int type;
		String content;
		/** name under files/ (a group copy shares the original's) */
		String file;
		/** name under thumbs/, or null */
		String thumb;
		long size;
		boolean complete;
		String time;
	}

	static class State {
		int nextUuid = 1001;
		int nextMessageId = 1;
		Map<String, User> users = new LinkedHashMap<>();
		/** device id → uuid of the latest user registered from it */
		Map<String, String> devices = new LinkedHashMap<>();
		/** owner uuid → friend uuids, the directed pairs owner→friend */
		Map<String, List<String>> friends = new LinkedHashMap<>();
		Map<Integer, Message> messages = new LinkedHashMap<>();
		/** receiver uuid → ids of the messages not yet delivered, oldest first */
		Map<String, List<Integer>> queues = new LinkedHashMap<>();
		/** uuid → the contacts that user uploaded */
		Map<String, List<Contact>> contacts = new LinkedHashMap<>();
	}

	/** A FAILURE reply with a server error code (util/ServerErrors.java) */
	static class Failure extends Exception {
		final String code;

		Failure(String code) {
			super(code);
			this.code = code;
		}
	}

	/** One parsed request: the JSON, its op, the file part and the host it came to */
	static class Request {
		JsonObject json;
		String op;
		byte[] file;
		String fileName;
		String host;
	}

	private MessagingServer(int port, File stateDir) throws IOException {
		filesDir = new File(stateDir, "files");
		thumbsDir = new File(stateDir, "thumbs");
		stateFile = new File(stateDir, "state.json");
		Files.createDirectories(filesDir.toPath());
		Files.createDirectories(thumbsDir.toPath());
		state = load();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		pool = Executors.newCachedThreadPool(task -> {
			Thread thread = new Thread(task, "messaging-server");
			thread.setDaemon(true);
			return thread;
		});
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts a server on 127.0.0.1 (port 0 takes a free port) keeping its state in stateDir. */
	public static MessagingServer start(int port, File stateDir) throws IOException {
		if (System.getProperty("java.awt.headless") == null) {
			System.setProperty("java.awt.headless", "true");
		}
		return new MessagingServer(port, stateDir);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(System.getProperty("port", "8080").trim());
		String dir = System.getProperty("state", "target/server").trim();
		MessagingServer server = start(port, new File(dir));
		System.out.println("messaging server on http://127.0.0.1:" + server.getPort() + " (state in " + dir + ")");
		Thread.currentThread().join();
	}

	// ---------------------------------------------------------------------------------------------
	// State on disk

	private State load() throws IOException {
		if (!stateFile.isFile()) {
			return new State();
		}
		try (Reader reader = Files.newBufferedReader(stateFile.toPath(), StandardCharsets.UTF_8)) {
			State loaded = STORE.fromJson(reader, State.class);
			return loaded == null ? new State() : loaded;
		} catch (JsonParseException e) {
			throw new IOException("unreadable " + stateFile + ": " + e.getMessage(), e);
		}
	}

	private void save() throws IOException {
		File temp = new File(stateFile.getPath() + ".tmp");
		try (Writer writer = Files.newBufferedWriter(temp.toPath(), StandardCharsets.UTF_8)) {
			STORE.toJson(state, writer);
		}
		Files.move(temp.toPath(), stateFile.toPath(), StandardCopyOption.REPLACE_EXISTING,
				StandardCopyOption.ATOMIC_MOVE);
	}

	// ---------------------------------------------------------------------------------------------
	// HTTP

	private void handle(HttpExchange exchange) {
		try {
			String method = exchange.getRequestMethod();
			String path = exchange.getRequestURI().getPath();
			if ("GET".equals(method) && (path.startsWith("/files/") || path.startsWith("/thumbs/"))) {
				serveFile(exchange, path);
				return;
			}
			byte[] body = exchange.getRequestBody().readAllBytes();
			JsonObject reply;
			try {
				Request request = parseRequest(exchange, body);
				synchronized (this) {
					reply = dispatch(request);
				}
			} catch (Failure failure) {
				reply = failure(failure.code);
			} catch (IOException | RuntimeException e) {
				e.printStackTrace();
				reply = failure("1201");
			}
			byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			exchange.close();
		}
	}

	private void serveFile(HttpExchange exchange, String path) throws IOException {
		boolean thumb = path.startsWith("/thumbs/");
		String name = path.substring(thumb ? "/thumbs/".length() : "/files/".length());
		File file = FILE_NAME.matcher(name).matches() ? new File(thumb ? thumbsDir : filesDir, name) : null;
		if (file == null || !file.isFile()) {
			sendText(exchange, 404, "not found");
			return;
		}
		long size = file.length();
		long start = 0;
		long end = size - 1;
		int code = 200;
		String range = exchange.getRequestHeaders().getFirst("Range");
		Matcher matcher = range == null ? null : RANGE.matcher(range.trim());
		if (matcher != null && matcher.lookingAt()) {
			try {
				start = Long.parseLong(matcher.group(1));
				if (!matcher.group(2).isEmpty()) {
					end = Math.min(Long.parseLong(matcher.group(2)), size - 1);
				}
			} catch (NumberFormatException e) {
				start = size;
			}
			if (start >= size || end < start) {
				exchange.getResponseHeaders().set("Content-Range", "bytes */" + size);
				sendText(exchange, 416, "range not satisfiable");
				return;
			}
			code = 206;
			exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + size);
		}
		long length = end - start + 1;
		exchange.getResponseHeaders().set("Content-Type", contentType(name));
		exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (length == 0) {
			exchange.getResponseHeaders().set("Content-Length", Long.toString(length));
			exchange.sendResponseHeaders(code, -1);
			return;
		}
		exchange.sendResponseHeaders(code, length);
		try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
			in.seek(start);
			byte[] buffer = new byte[16384];
			long left = length;
			while (left > 0) {
				int read = in.read(buffer, 0, (int) Math.min(buffer.length, left));
				if (read < 0) {
					break;
				}
				out.write(buffer, 0, read);
				left -= read;
			}
		}
	}

	private static void sendText(HttpExchange exchange, int code, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String contentType(String name) {
		switch (extension(name)) {
		case "jpg":
		case "jpeg":
			return "image/jpeg";
		case "png":
			return "image/png";
		case "gif":
			return "image/gif";
		case "mp4":
			return "video/mp4";
		case "3gp":
			return "video/3gpp";
		case "amr":
			return "audio/amr";
		default:
			return "application/octet-stream";
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Request parsing: op and xmlRequest from a urlencoded body or from multipart fields, with
	// the first file part of an upload.

	private Request parseRequest(HttpExchange exchange, byte[] body) throws Failure {
		Map<String, String> params = new LinkedHashMap<>();
		Request request = new Request();
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		if (contentType != null && contentType.trim().toLowerCase(Locale.ROOT).startsWith("multipart/")) {
			String boundary = headerParam(contentType, "boundary");
			if (boundary != null && !boundary.isEmpty()) {
				parseMultipart(body, boundary, params, request);
			}
		} else {
			parseForm(new String(body, StandardCharsets.UTF_8), params);
		}
		String json = params.get("xmlRequest");
		request.json = json == null || json.isBlank() ? new JsonObject() : parseObject(json);
		request.op = params.get("op");
		String host = exchange.getRequestHeaders().getFirst("Host");
		request.host = host != null && HOST.matcher(host.trim()).matches() ? host.trim() : "127.0.0.1:" + getPort();
		return request;
	}

	private static JsonObject parseObject(String text) throws Failure {
		try {
			JsonReader reader = new JsonReader(new StringReader(text));
			reader.setStrictness(Strictness.STRICT);
			JsonElement element = JsonParser.parseReader(reader);
			if (!element.isJsonObject() || reader.peek() != JsonToken.END_DOCUMENT) {
				throw new Failure("1101");
			}
			return element.getAsJsonObject();
		} catch (JsonParseException | IOException e) {
			throw new Failure("1101");
		}
	}

	private static void parseForm(String text, Map<String, String> params) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int equals = pair.indexOf('=');
			String name = equals < 0 ? pair : pair.substring(0, equals);
			String value = equals < 0 ? "" : pair.substring(equals + 1);
			params.put(decode(name), decode(value));
		}
	}

	private static String decode(String text) {
		try {
			return URLDecoder.decode(text, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return text;
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Request request) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] lineEnd = { '\r', '\n' };
		byte[] headersEnd = { '\r', '\n', '\r', '\n' };
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int position = at + delimiter.length;
			if (position + 1 < body.length && body[position] == '-' && body[position + 1] == '-') {
				break;
			}
			int eol = indexOf(body, lineEnd, position);
			if (eol < 0) {
				break;
			}
			position = eol + 2;
			String headers;
			int start;
			if (position + 1 < body.length && body[position] == '\r' && body[position + 1] == '\n') {
				headers = "";
				start = position + 2;
			} else {
				int headerEnd = indexOf(body, headersEnd, position);
				if (headerEnd < 0) {
					break;
				}
				headers = new String(body, position, headerEnd - position, StandardCharsets.UTF_8);
				start = headerEnd + 4;
			}
			int end = indexOf(body, next, start);
			byte[] content = Arrays.copyOfRange(body, start, end < 0 ? body.length : end);
			String name = null;
			String fileName = null;
			for (String header : headers.split("\r\n")) {
				int colon = header.indexOf(':');
				if (colon > 0 && header.substring(0, colon).trim().equalsIgnoreCase("Content-Disposition")) {
					String disposition = header.substring(colon + 1);
					name = headerParam(disposition, "name");
					fileName = headerParam(disposition, "filename");
				}
			}
			if (fileName != null) {
				if (request.file == null) {
					request.file = content;
					request.fileName = fileName;
				}
			} else if (name != null) {
				params.put(name, new String(content, StandardCharsets.UTF_8));
			}
			at = end < 0 ? -1 : end + 2;
		}
	}

	/** The parameter key of a header value such as {@code form-data; name="file"; filename="a.jpg"} */
	private static String headerParam(String header, String key) {
		Matcher matcher = Pattern.compile("(?i)(?:^|;)\\s*" + key + "\\s*=\\s*(?:\"([^\"]*)\"|([^;\\s]*))").matcher(header);
		if (!matcher.find()) {
			return null;
		}
		return matcher.group(1) != null ? matcher.group(1) : matcher.group(2);
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// ---------------------------------------------------------------------------------------------
	// Operations

	private JsonObject dispatch(Request request) throws Failure, IOException {
		JsonObject json = request.json;
		switch (request.op == null ? "" : request.op) {
		case "registerOpJs":
			return register(json);
		case "getUserInfoByDeviceIdOpJs":
			return userInfoByDeviceId(json);
		case "compareFriendsOpJs":
			return compareFriends(json);
		case "getMessagesOpJs":
			return getMessages(json, request.host);
		case "uploadMessageOpJs":
			return uploadMessage(request);
		case "getUserDetailOpJs":
			return userDetail(json);
		case "clickPopOPJs":
			return clickPop(json);
		case "addFriendOpJs":
			return addFriend(json);
		case "isSystemUserOPSJs":
			return isSystemUsers(json);
		case "listRecommendOpJs":
			return listRecommend(json);
		case "groupTextOPJs":
			return groupText(json);
		case "modifyContentOpJs":
			return modifyContent(json);
		default:
			throw new Failure("1202");
		}
	}

	private JsonObject register(JsonObject json) throws Failure, IOException {
		String username = text(json, "username").trim();
		if (username.isEmpty()) {
			throw new Failure("0202");
		}
		User user = new User();
		user.uuid = Integer.toString(state.nextUuid++);
		user.deviceId = text(json, "deviceId").trim();
		user.username = username;
		user.email = text(json, "email").trim();
		user.mobilePhone = text(json, "mobilePhone").trim();
		state.users.put(user.uuid, user);
		if (!user.deviceId.isEmpty()) {
			state.devices.put(user.deviceId, user.uuid);
		}
		save();
		JsonObject reply = ok();
		reply.addProperty("uuid", user.uuid);
		return reply;
	}

	private JsonObject userInfoByDeviceId(JsonObject json) throws Failure {
		String uuid = state.devices.get(text(json, "deviceId").trim());
		User user = uuid == null ? null : state.users.get(uuid);
		if (user == null) {
			throw new Failure("0401");
		}
		JsonObject reply = ok();
		putUser(reply, user);
		return reply;
	}

	private JsonObject compareFriends(JsonObject json) throws Failure {
		User caller = caller(json);
		List<String> known = split(text(json, "uuids"));
		List<String> friends = friendsOf(caller.uuid);
		JsonArray add = new JsonArray();
		for (String uuid : friends) {
			User friend = state.users.get(uuid);
			if (friend != null && !known.contains(uuid)) {
				add.add(userJson(friend));
			}
		}
		JsonObject reply = ok();
		reply.add("addFriends", add);
		return reply;
	}

	private JsonObject getMessages(JsonObject json, String host) throws Failure, IOException {
		User caller = caller(json);
		List<Integer> queue = state.queues.remove(caller.uuid);
		JsonArray list = new JsonArray();
		if (queue != null) {
			for (Integer id : queue) {
				Message message = state.messages.get(id);
				if (message != null) {
					list.add(messageJson(message, host));
				}
			}
			save();
		}
		JsonObject reply = ok();
		reply.add("msgList", list);
		return reply;
	}

	private JsonObject messageJson(Message message, String host) {
		JsonObject entry = new JsonObject();
		entry.addProperty("messageId", Integer.toString(message.id));
		entry.addProperty("sendType", "0");
		entry.addProperty("uuid", message.sender);
		entry.addProperty("sender", "");
		entry.addProperty("messageType", Integer.toString(message.type));
		if (message.type == 0) {
			entry.addProperty("messageContent", message.content == null ? "" : message.content);
		} else {
			entry.addProperty("attachment", "http://" + host + "/files/" + message.file);
			if (message.thumb != null) {
				entry.addProperty("thumb", "http://" + host + "/thumbs/" + message.thumb);
			}
			entry.addProperty("size", Long.toString(message.size));
		}
		entry.addProperty("messageTime", message.time);
		return entry;
	}

	private JsonObject uploadMessage(Request request) throws Failure, IOException {
		JsonObject json = request.json;
		User sender = caller(json);
		String type = text(json, "msgType").trim();
		if (type.isEmpty() || type.equals("0")) {
			String content = text(json, "messageContent");
			if (content.isEmpty()) {
				throw new Failure("0402");
			}
			User receiver = receiver(json);
			Message message = newMessage(sender.uuid, receiver.uuid, 0);
			message.content = content;
			message.complete = true;
			enqueue(message);
			save();
			JsonObject reply = ok();
			reply.addProperty("messageId", Integer.toString(message.id));
			reply.addProperty("time", message.time);
			return reply;
		}
		if (!type.equals("1") && !type.equals("2") && !type.equals("3")) {
			throw new Failure("0402");
		}
		return uploadChunk(request, sender, Integer.parseInt(type));
	}

	/** One chunk of a file message (PROTOCOL.md §6) */
	private JsonObject uploadChunk(Request request, User sender, int type) throws Failure, IOException {
		JsonObject json = request.json;
		long position;
		try {
			String pos = text(json, "pos").trim();
			position = pos.isEmpty() ? 0 : Long.parseLong(pos);
		} catch (NumberFormatException e) {
			throw new Failure("0402");
		}
		if (position < 0 || position > Integer.MAX_VALUE) {
			throw new Failure("0402");
		}
		boolean end = "1".equals(text(json, "end").trim());
		String id = text(json, "messageId").trim();
		Message message;
		if (id.isEmpty() || id.equals("0")) {
			User receiver = receiver(json);
			message = newMessage(sender.uuid, receiver.uuid, type);
			message.file = message.id + "." + fileExtension(request.fileName, type);
		} else {
			message = state.messages.get(parseId(id));
			if (message == null || message.type == 0 || !sender.uuid.equals(message.sender)
					|| message.file == null || !message.file.startsWith(message.id + ".")) {
				throw new Failure("0402");
			}
		}
		File file = new File(filesDir, message.file);
		try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
			byte[] data = request.file;
			if (data != null) {
				out.seek(position);
				out.write(data);
				if (end) {
					out.setLength(position + data.length);
				}
			}
		}
		if (end) {
			message.size = file.length();
			if (!message.complete) {
				message.complete = true;
				message.thumb = thumbnail(file, message);
				enqueue(message);
			}
		}
		save();
		JsonObject reply = ok();
		reply.addProperty("messageId", Integer.toString(message.id));
		reply.addProperty("fileName", "http://" + request.host + "/files/" + message.file);
		return reply;
	}

	/** A JPEG whose longer side is at most THUMB_SIDE, of a photo or a video, or null */
	private String thumbnail(File file, Message message) {
		if (message.type == 3) {
			return null;
		}
		BufferedImage image;
		try {
			// a video's first frame, decoded by jcodec
			image = message.type == 2 ? AWTUtil.toBufferedImage(FrameGrab.getFrameFromFile(file, 0)) : ImageIO.read(file);
		} catch (IOException | JCodecException | RuntimeException e) {
			return null;
		}
		if (image == null || image.getWidth() <= 0 || image.getHeight() <= 0) {
			return null;
		}
		double scale = Math.min(1.0, (double) THUMB_SIDE / Math.max(image.getWidth(), image.getHeight()));
		int width = Math.max(1, (int) Math.round(image.getWidth() * scale));
		int height = Math.max(1, (int) Math.round(image.getHeight() * scale));
		BufferedImage thumb = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = thumb.createGraphics();
		graphics.setColor(Color.WHITE);
		graphics.fillRect(0, 0, width, height);
		graphics.drawImage(image.getScaledInstance(width, height, Image.SCALE_AREA_AVERAGING), 0, 0, null);
		graphics.dispose();
		String name = message.id + ".jpg";
		try {
			return ImageIO.write(thumb, "jpg", new File(thumbsDir, name)) ? name : null;
		} catch (IOException e) {
			return null;
		}
	}

	private JsonObject userDetail(JsonObject json) throws Failure {
		User user = state.users.get(text(json, "friendUuid").trim());
		if (user == null) {
			throw new Failure("0701");
		}
		JsonObject reply = ok();
		reply.addProperty("username", nz(user.username));
		reply.addProperty("email", nz(user.email));
		reply.addProperty("mobilePhone", nz(user.mobilePhone));
		return reply;
	}

	private JsonObject clickPop(JsonObject json) throws Failure {
		User caller = caller(json);
		List<String> friends = friendsOf(caller.uuid);
		JsonArray list = new JsonArray();
		for (User user : state.users.values()) {
			if (!user.uuid.equals(caller.uuid) && !friends.contains(user.uuid)) {
				list.add(userJson(user));
			}
		}
		JsonObject reply = ok();
		reply.add("userList", list);
		return reply;
	}

	private JsonObject addFriend(JsonObject json) throws Failure, IOException {
		User caller = caller(json);
		User friend = state.users.get(text(json, "friendUuid").trim());
		if (friend == null) {
			List<User> found = matchUsers(text(json, "mobilePhone"), text(json, "email"));
			for (User user : found) {
				if (friend == null || friend == caller) {
					friend = user;
				}
			}
		}
		if (friend == null) {
			throw new Failure("0103");
		}
		if (friend.uuid.equals(caller.uuid)) {
			throw new Failure("0105");
		}
		List<String> friends = state.friends.computeIfAbsent(caller.uuid, key -> new ArrayList<>());
		if (friends.contains(friend.uuid)) {
			throw new Failure("0104");
		}
		friends.add(friend.uuid);
		save();
		JsonObject reply = ok();
		reply.addProperty("friendUuid", friend.uuid);
		reply.addProperty("username", nz(friend.username));
		reply.addProperty("email", nz(friend.email));
		reply.addProperty("mobilePhone", nz(friend.mobilePhone));
		return reply;
	}

	private JsonObject isSystemUsers(JsonObject json) throws Failure, IOException {
		User caller = caller(json);
		String uuid = caller.uuid;
		List<Contact> sent = new ArrayList<>();
		JsonElement users = json.get("users");
		if (users != null && users.isJsonArray()) {
			for (JsonElement element : users.getAsJsonArray()) {
				if (element.isJsonObject()) {
					Contact contact = new Contact();
					contact.username = text(element.getAsJsonObject(), "username");
					contact.email = text(element.getAsJsonObject(), "email");
					contact.mobilePhone = text(element.getAsJsonObject(), "mobilePhone");
					sent.add(contact);
				}
			}
		}
		if (!sent.isEmpty()) {
			List<Contact> stored = state.contacts.computeIfAbsent(caller.uuid, key -> new ArrayList<>());
			for (Contact contact : sent) {
				stored.removeIf(old -> old.username.trim().equals(contact.username.trim()));
				stored.add(contact);
			}
			save();
		}
		JsonArray list = new JsonArray();
		for (Contact contact : sent) {
			for (User user : matchUsers(contact.mobilePhone, contact.email)) {
				if (!user.uuid.equals(uuid)) {
					JsonObject entry = new JsonObject();
					entry.addProperty("username", contact.username);
					entry.addProperty("uuid", user.uuid);
					entry.addProperty("systemUsername", nz(user.username));
					entry.addProperty("email", nz(user.email));
					entry.addProperty("mobilePhone", nz(user.mobilePhone));
					list.add(entry);
				}
			}
		}
		JsonObject reply = ok();
		reply.add("systemUsers", list);
		return reply;
	}

	private JsonObject listRecommend(JsonObject json) throws Failure {
		User caller = caller(json);
		List<String> friends = friendsOf(caller.uuid);
		JsonArray list = new JsonArray();
		for (Contact contact : state.contacts.getOrDefault(caller.uuid, List.of())) {
			for (User user : matchUsers(contact.mobilePhone, contact.email)) {
				if (!user.uuid.equals(caller.uuid) && !friends.contains(user.uuid)) {
					JsonObject entry = userJson(user);
					entry.addProperty("locUsername", nz(contact.username));
					list.add(entry);
				}
			}
		}
		JsonObject reply = ok();
		reply.add("recommendList", list);
		return reply;
	}

	private JsonObject groupText(JsonObject json) throws Failure, IOException {
		User caller = caller(json);
		Message source = sourceMessage(json, "content");
		Set<User> receivers = new LinkedHashSet<>();
		for (String uuid : split(text(json, "receiverUuids"))) {
			User user = state.users.get(uuid);
			if (user != null) {
				receivers.add(user);
			}
		}
		receivers.addAll(receiversOf(json.get("users")));
		String time = now();
		for (User receiver : receivers) {
			enqueue(copy(source, caller, receiver));
		}
		save();
		JsonObject reply = ok();
		reply.addProperty("time", time);
		return reply;
	}

	/** The stored message under messageId, or a new text from the given key */
	private Message sourceMessage(JsonObject json, String contentKey) throws Failure {
		String id = text(json, "messageId").trim();
		if (!id.isEmpty() && !id.equals("0")) {
			Message message = state.messages.get(parseId(id));
			if (message == null || (message.type != 0 && !message.complete)) {
				throw new Failure("0402");
			}
			return message;
		}
		String content = text(json, contentKey);
		if (content.isEmpty()) {
			throw new Failure("0402");
		}
		Message message = new Message();
		message.type = 0;
		message.content = content;
		return message;
	}

	/** The registered users matching the entries {locEmail, locMobilePhone} of an array */
	private List<User> receiversOf(JsonElement users) {
		List<User> found = new ArrayList<>();
		if (users != null && users.isJsonArray()) {
			for (JsonElement element : users.getAsJsonArray()) {
				if (element.isJsonObject()) {
					JsonObject entry = element.getAsJsonObject();
					List<User> matched = matchUsers(text(entry, "locMobilePhone"), text(entry, "locEmail"));
					if (!matched.isEmpty()) {
						found.add(matched.get(0));
					}
				}
			}
		}
		return found;
	}

	/** A new message from sender to receiver with the body of source (text, or the same file) */
	private Message copy(Message source, User sender, User receiver) throws Failure {
		Message message = newMessage(sender.uuid, receiver.uuid, source.type);
		message.content = source.content;
		message.file = source.file;
		message.thumb = source.thumb;
		message.size = source.size;
		message.complete = true;
		return message;
	}

	private JsonObject modifyContent(JsonObject json) throws Failure, IOException {
		User caller = caller(json);
		String type = text(json, "validateType").trim();
		String content = text(json, "content").trim();
		switch (type) {
		case "1":
			caller.email = content;
			break;
		case "2":
			caller.mobilePhone = content;
			break;
		case "3":
			if (content.isEmpty()) {
				throw new Failure("0202");
			}
			caller.username = content;
			break;
		default:
			throw new Failure("1101");
		}
		save();
		return ok();
	}

	// ---------------------------------------------------------------------------------------------
	// Helpers

	private User caller(JsonObject json) throws Failure {
		User user = state.users.get(text(json, "uuid").trim());
		if (user == null) {
			throw new Failure("0901");
		}
		return user;
	}

	/** The receiver of an upload: receiverUuid, else a user matching locMobilePhone or locEmail */
	private User receiver(JsonObject json) throws Failure {
		String uuid = text(json, "receiverUuid").trim();
		if (!uuid.isEmpty()) {
			User user = state.users.get(uuid);
			if (user == null) {
				throw new Failure("1001");
			}
			return user;
		}
		List<User> found = matchUsers(text(json, "locMobilePhone"), text(json, "locEmail"));
		if (found.isEmpty()) {
			throw new Failure("1001");
		}
		return found.get(0);
	}

	private Message newMessage(String sender, String receiver, int type) throws Failure {
		if (state.nextMessageId <= 0 || state.nextMessageId == Integer.MAX_VALUE) {
			throw new Failure("1201");
		}
		Message message = new Message();
		message.id = state.nextMessageId++;
		message.sender = sender;
		message.receiver = receiver;
		message.type = type;
		message.time = now();
		state.messages.put(message.id, message);
		return message;
	}

	private void enqueue(Message message) {
		state.queues.computeIfAbsent(message.receiver, key -> new ArrayList<>()).add(message.id);
	}

	private List<String> friendsOf(String uuid) {
		return state.friends.getOrDefault(uuid, List.of());
	}

	/** The registered users whose phone or email is in the given comma lists */
	private List<User> matchUsers(String phones, String emails) {
		Set<String> phoneSet = phones(phones);
		Set<String> emailSet = emails(emails);
		List<User> found = new ArrayList<>();
		for (User user : state.users.values()) {
			boolean match = false;
			for (String phone : phones(user.mobilePhone)) {
				match |= phoneSet.contains(phone);
			}
			for (String email : emails(user.email)) {
				match |= emailSet.contains(email);
			}
			if (match) {
				found.add(user);
			}
		}
		return found;
	}

	private static Set<String> phones(String list) {
		Set<String> phones = new LinkedHashSet<>();
		for (String phone : split(list)) {
			String digits = phone.replaceAll("[^0-9]", "");
			if (!digits.isEmpty()) {
				phones.add(digits);
			}
		}
		return phones;
	}

	private static Set<String> emails(String list) {
		Set<String> emails = new LinkedHashSet<>();
		for (String email : split(list)) {
			emails.add(email.toLowerCase(Locale.ROOT));
		}
		return emails;
	}

	/** The non-empty items of a comma list */
	private static List<String> split(String list) {
		List<String> items = new ArrayList<>();
		if (list != null) {
			for (String item : list.split(",")) {
				if (!item.trim().isEmpty()) {
					items.add(item.trim());
				}
			}
		}
		return items;
	}

	private static int parseId(String id) throws Failure {
		try {
			return Integer.parseInt(id);
		} catch (NumberFormatException e) {
			throw new Failure("0402");
		}
	}

	private static String fileExtension(String fileName, int type) {
		String extension = extension(fileName == null ? "" : fileName).replaceAll("[^a-z0-9]", "");
		if (!extension.isEmpty() && extension.length() <= 10) {
			return extension;
		}
		return type == 1 ? "jpg" : type == 2 ? "mp4" : "amr";
	}

	private static String extension(String name) {
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
	}

	/** A field as a string: numbers as their text, absent or null as "" */
	private static String text(JsonObject json, String key) {
		JsonElement element = json.get(key);
		if (element == null || element.isJsonNull()) {
			return "";
		}
		return element.isJsonPrimitive() ? element.getAsString() : element.toString();
	}

	private static String nz(String text) {
		return text == null ? "" : text;
	}

	private static String now() {
		return LocalDateTime.now().format(TIME);
	}

	private static JsonObject userJson(User user) {
		JsonObject entry = new JsonObject();
		putUser(entry, user);
		return entry;
	}

	private static void putUser(JsonObject json, User user) {
		json.addProperty("uuid", user.uuid);
		json.addProperty("username", nz(user.username));
		json.addProperty("email", nz(user.email));
		json.addProperty("mobilePhone", nz(user.mobilePhone));
	}

	private static JsonObject ok() {
		JsonObject reply = new JsonObject();
		reply.addProperty("status", "OK");
		return reply;
	}

	private static JsonObject failure(String code) {
		JsonObject reply = new JsonObject();
		reply.addProperty("status", "FAILURE");
		reply.addProperty("errorCode", code);
		return reply;
	}
}
