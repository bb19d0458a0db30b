import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build helper, run by the pom before compiling (JDK only): javac and surefire can't read an .aar,
 * so this unpacks each AAR's classes.jar into the classes folder and writes the library's R class
 * from its R.txt. Every (type, name) gets one id of its own outside the app's 0x7f range, since the
 * ids in R.txt are 0.
 * Usage: java build/UnpackAars.java AAR_FOLDER CLASSES_FOLDER R_SOURCES_FOLDER
 */
public class UnpackAars {
	/**
	 * Keys are "type/name". The map is static, so a resource with the same type and name in
	 * several AARs gets the same id in every R class written in one run.
	 */
	private static final Map<String, Integer> ids = new HashMap<>();

	public static void main(String[] args) throws IOException {
		// Only files ending in .aar directly in AAR_FOLDER are read.
		try (var aars = Files.newDirectoryStream(Path.of(args[0]), "*.aar")) {
			for (Path aar : aars) {
				try (ZipFile zip = new ZipFile(aar.toFile())) {
					// Every file in the inner classes.jar is streamed into CLASSES_FOLDER under
					// its own path. A later AAR replaces files of the same name.
					try (ZipInputStream classes = new ZipInputStream(zip.getInputStream(zip.getEntry("classes.jar")))) {
						for (ZipEntry entry; (entry = classes.getNextEntry()) != null; ) {
							// Directories are skipped because createDirectories makes each file's
							// parents anyway.
							if (entry.isDirectory()) continue;
							Path out = Path.of(args[1], entry.getName());
							Files.createDirectories(out.getParent());
							Files.copy(classes, out, StandardCopyOption.REPLACE_EXISTING);
						}
					}
					// The package comes from the first package="..." attribute in the manifest.
					// Without one, or without an R.txt, no R class is written for this AAR.
					Matcher pkg = Pattern.compile("package=\"([^\"]+)\"").matcher(read(zip, "AndroidManifest.xml"));
					if (pkg.find() && zip.getEntry("R.txt") != null) {
						// For example, package a.b.c is written to R_SOURCES_FOLDER/a/b/c/R.java.
						Path out = Path.of(args[2], pkg.group(1).replace('.', '/'), "R.java");
						Files.createDirectories(out.getParent());
						Files.writeString(out, rClass(pkg.group(1), read(zip, "R.txt")));
					}
				}
			}
		}
	}

	private static String read(ZipFile zip, String name) throws IOException {
		try (InputStream in = zip.getInputStream(zip.getEntry(name))) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static int id(String type, String name) {
		// Ids count up in the order keys are first seen: the first key gets 0x7e000001, the second
		// 0x7e000002. The size is read before the new key goes in.
		return ids.computeIfAbsent(type + "/" + name, key -> 0x7e000001 + ids.size());
	}

	/** Lines are "int TYPE NAME 0x0", "int[] styleable NAME { 0x0, ... }" and, after each array,
	 * "int styleable NAME_ATTR INDEX"; an array's 0 entries become their attributes' ids. */
	private static String rClass(String pkg, String rTxt) {
		// A TreeMap sorts the nested classes by type name, so the output is the same on every run.
		Map<String, StringBuilder> types = new TreeMap<>();
		// Keeps the arrays in R.txt order. The arrays are filled in place as their index lines
		// arrive.
		Map<String, String[]> arrays = new LinkedHashMap<>();
		// This is the last int[] seen. Each "int styleable" line belongs to the array just before
		// it.
		String array = null;
		for (String line : rTxt.split("\n")) {
			// The limit of 4 keeps "{ 0x0, 0x0 }" together as the last part.
			String[] part = line.trim().split(" ", 4);
			// Blank or short lines are skipped.
			if (part.length < 4) continue;
			StringBuilder type = types.computeIfAbsent(part[1], key -> new StringBuilder());
			if (part[0].equals("int[]")) {
				array = part[2];
				// For example, "{ 0x0, 0x0 }" becomes ["0x0", "0x0"].
				arrays.put(array, part[3].replaceAll("[{} ]", "").split(","));
				continue;
			}
			String value = part[3];
			if (part[1].equals("styleable")) {
				String[] values = arrays.get(array);
				// For styleable int fields, the value stays the index into the array.
				int index = Integer.parseInt(value);
				// Only 0 entries are replaced. For array RecyclerView and field
				// RecyclerView_layoutManager, the entry gets the id of attr "layoutManager", the
				// same id as its R.attr field.
				if (Integer.decode(values[index]) == 0) {
					values[index] = "0x" + Integer.toHexString(id("attr", part[2].substring(array.length() + 1)));
				}
			} else {
				// Every other type gets a fresh id, whatever R.txt says.
				value = "0x" + Integer.toHexString(id(part[1], part[2]));
			}
			type.append("\t\tpublic static final int ").append(part[2]).append(" = ").append(value).append(";\n");
		}
		// Array fields come after all int fields. "styleable" always exists here if any array
		// does, because the int[] line created it.
		arrays.forEach((name, values) -> types.get("styleable").append("\t\tpublic static final int[] ").append(name)
				.append(" = { ").append(String.join(", ", values)).append(" };\n"));
		StringBuilder r = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
		types.forEach((name, fields) -> r.append("\tpublic static final class ").append(name).append(" {\n")
				.append(fields).append("\t}\n"));
		return r.append("}\n").toString();
	}
}
