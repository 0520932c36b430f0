/*
 * Stand-in for the app's back-end, which can't be had here: a small HTTP server on this machine
 * that answers the app's requests from the students and teachers of a data file.
 * Run from the project's root: java stubs/StubServer.java [port, 8080] [data file, stubs/data.txt]
 * Confirmed months are kept while it runs; rolls and photos are written to store/ beside the data file.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the tab-separated data file once in main into the static maps, then starts a JDK
 * HttpServer whose one context passes every path to handle, which routes upload-foto to the
 * multipart parser and reads every other body as a URL-encoded form to dispatch by path, unknown
 * paths getting Status 1. The data file's order matters: each disciplina, turma or ministrada line
 * joins the list of the last professor line above it, and each ministrada takes its CPF list from
 * the fourth field of the last turma line. A student's replies step through the comma-separated
 * month:presences:absences list in field 15, and the per-CPF position in confirmedMonths advances
 * only through the synchronized student method. Every reply that gets built goes out with HTTP
 * 200, and the outcome is carried in the Status field or in the upload reply string.
 */
public class StubServer {

	static final Map<String,String[]> students = new HashMap<String,String[]>();
	static final Map<String,Integer> confirmedMonths = new HashMap<String,Integer>();
	static final Map<String,String> teacherPasswords = new HashMap<String,String>();
	static final Map<String,List<String[]>> teacherLines = new HashMap<String,List<String[]>>();
	/** Each lesson's code with the CPFs of its class. */
	static final Map<String,List<String>> lessonStudents = new HashMap<String,List<String>>();
	static File store;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File data = new File(args.length > 1 ? args[1] : "stubs/data.txt");
		store = new File(data.getAbsoluteFile().getParentFile(), "store");
		store.mkdirs();
		String teacher = null;
		String[] turma = null;
		for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
			String[] f = line.split("\t");
			if (f[0].equals("aluno")) {
				students.put(f[1], f);
				confirmedMonths.put(f[1], 0);
			} else if (f[0].equals("professor")) {
				teacher = f[1];
				teacherPasswords.put(teacher, f[2]);
				teacherLines.put(teacher, new ArrayList<String[]>());
			} else if (f[0].equals("disciplina") || f[0].equals("turma") || f[0].equals("ministrada")) {
				teacherLines.get(teacher).add(f);
				if (f[0].equals("turma"))
					turma = f;
				else if (f[0].equals("ministrada"))
					lessonStudents.put(f[1], List.of(turma[3].split(",")));
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", StubServer::handle);
		server.start();
		System.out.println("Stand-in back-end on http://localhost:" + port + "/ with " + data);
	}

	static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().replaceAll("^/|/$", "");
		byte[] body = exchange.getRequestBody().readAllBytes();
		String reply;
		if (path.equals("upload-foto")) {
			reply = upload(body, exchange.getRequestHeaders().getFirst("Content-Type"));
			System.out.println("upload-foto (" + body.length + " bytes) -> " + reply);
		} else {
			Map<String,String> form = new HashMap<String,String>();
			for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv.length == 2)
					form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
			}
			if (path.equals("verifica-aluno"))
				reply = student(form);
			else if (path.equals("verifica-professor"))
				reply = teacher(form);
			else if (path.equals("pega-alunos"))
				reply = lessonStudents(form.get("cdministrada"));
			else if (path.equals("chamada"))
				reply = roll(form.get("cdministrada"), form.getOrDefault("presentes", ""), form.getOrDefault("data", ""));
			else
				reply = "{\"Status\":1}";
			System.out.println(path + " " + form + " -> " + reply);
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", path.equals("upload-foto") ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	static String password(Map<String,String> form) {
		try {
			return new String(Base64.getMimeDecoder().decode(form.getOrDefault("senha", "")), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** Log-in (login=true) or confirmation of the month shown (login=false) of a student. */
	static synchronized String student(Map<String,String> form) {
		String cpf = form.get("cpf");
		String[] s = students.get(cpf);
		if (s == null || !s[2].equals(password(form)))
			return "{\"Status\":1}";
		if (s[3].equals("incorretos"))
			return "{\"Status\":2}";
		if (s[15].equals("-"))
			return "{\"Status\":4}";
		String[] months = s[15].split(",");
		int confirmed = confirmedMonths.get(cpf);
		if (form.getOrDefault("login", "true").equals("false") && confirmed < months.length)
			confirmedMonths.put(cpf, ++confirmed);
		if (confirmed >= months.length)
			return "{\"Status\":3}";
		String[] month = months[confirmed].split(":");
		return "{\"Status\":0,\"Nome\":" + q(s[4]) + ",\"UnidadeEnsino\":" + q(s[5]) + ",\"Curso\":" + q(s[6]) + ",\"DuracaoCurso\":" + q(s[7])
			+ ",\"AulasSemana\":" + q(s[8]) + ",\"DataInicio\":" + q(s[9]) + ",\"DataFim\":" + q(s[10]) + ",\"MesAnoFerias\":" + q(s[11])
			+ ",\"Grupo\":" + q(s[12]) + ",\"Situacao\":" + q(s[13]) + ",\"Mensalidade\":" + q(s[14])
			+ ",\"MesAno\":" + q(month[0]) + ",\"Presencas\":" + Integer.parseInt(month[1]) + ",\"Faltas\":" + Integer.parseInt(month[2]) + "}";
	}

	/** A teacher's disciplines, each with its classes and their lessons. */
	static String teacher(Map<String,String> form) {
		String cpf = form.get("cpf");
		if (!teacherPasswords.containsKey(cpf) || !teacherPasswords.get(cpf).equals(password(form)))
			return "{\"Status\":1}";
		StringBuilder json = new StringBuilder("{\"Status\":0,\"Disciplinas\":[");
		String[] keys = { "Disciplina", "Turma", "Ministrada" };
		int depth = 0;
		for (String[] f : teacherLines.get(cpf)) {
			int level = List.of("disciplina", "turma", "ministrada").indexOf(f[0]) + 1;
			for (; depth >= level; depth--)
				json.append(depth == 3 ? "}" : "]}");
			json.append(json.charAt(json.length() - 1) == '[' ? "{" : ",{");
			json.append("\"Codigo" + keys[level - 1] + "\":" + q(f[1]) + ",\"Nome" + keys[level - 1] + "\":" + q(f[2]));
			json.append(level == 1 ? ",\"Turmas\":[" : level == 2 ? ",\"Ministradas\":[" : "");
			depth = level;
		}
		for (; depth > 0; depth--)
			json.append(depth == 3 ? "}" : "]}");
		return json.append("]}").toString();
	}

	static String lessonStudents(String lesson) {
		if (!lessonStudents.containsKey(lesson))
			return "{\"Status\":1}";
		StringBuilder json = new StringBuilder();
		for (String cpf : lessonStudents.get(lesson))
			json.append(json.length() == 0 ? "" : ",").append("{\"NomeAluno\":" + q(students.get(cpf)[4]) + ",\"CPF\":" + q(cpf) + "}");
		return "{\"Status\":0,\"Alunos\":[" + json + "]}";
	}

	/** Stores the CPFs present at a lesson on a day, one a line, in store/roll-LESSON-DAY.txt. */
	static String roll(String lesson, String present, String day) throws IOException {
		if (!lessonStudents.containsKey(lesson) || !day.matches("\\d{4}-\\d{2}-\\d{2}"))
			return "{\"Status\":1}";
		List<String> cpfs = present.equals("") ? List.of() : List.of(present.split(","));
		if (!lessonStudents.get(lesson).containsAll(cpfs))
			return "{\"Status\":1}";
		Files.write(new File(store, "roll-" + lesson + "-" + day + ".txt").toPath(), cpfs, StandardCharsets.UTF_8);
		return "{\"Status\":0}";
	}

	/** Stores the "file" part of a multipart form as store/photo-CPF.jpg, CPF being its "cpf" part. */
	static String upload(byte[] body, String contentType) throws IOException {
		if (contentType == null || !contentType.contains("boundary="))
			return "upload_error";
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String cpf = null;
		byte[] file = null;
		for (String part : text.split("--" + contentType.substring(contentType.indexOf("boundary=") + 9))) {
			int start = part.indexOf("\r\n\r\n");
			if (start < 0 || !part.endsWith("\r\n"))
				continue;
			String value = part.substring(start + 4, part.length() - 2);
			if (part.substring(0, start).contains("name=\"cpf\""))
				cpf = value;
			else if (part.substring(0, start).contains("name=\"file\""))
				file = value.getBytes(StandardCharsets.ISO_8859_1);
		}
		if (cpf == null || file == null || !students.containsKey(cpf))
			return "upload_error";
		Files.write(new File(store, "photo-" + cpf + ".jpg").toPath(), file);
		return "upload_success";
	}

	static String q(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
