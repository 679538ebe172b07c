/*
 * Unpacks every AAR first, then makes one aapt call with the app's and all main libraries'
 * resource folders, so the ids in the app's R and in target/R.txt are assigned once over the
 * merged set. After aapt, the symbol table in target/R.txt is loaded into a map from type and name
 * to value, and writeR regenerates each library's R from that map, so library code compiled
 * against its own R uses the app's ids. writeR depends on aapt having already written
 * target/R.txt.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step run by Maven (exec-maven-plugin) before compiling: unpacks the androidx AARs, copies their classes
 * into target/classes (test AARs into target/test-classes), runs aapt over the app's and the libraries' resources
 * (R.java for the app, target/resources.ap_ for Robolectric), and writes each library's R from its R.txt with the
 * app's ids.
 *
 * Arguments: main=AAR paths, test=AAR paths (path-separator lists), the target folder, framework-res.apk.
 */
public class AndroidResources {
    /**
     * args[0] and args[1] must begin with "main=" and "test=", as the prefix lengths are cut off
     * unchecked; "main=a.aar:b.aar" gives two paths on Unix.
     */
    public static void main(String[] args) throws Exception {
        List<Path> mainAars = paths(args[0].substring("main=".length()));
        List<Path> testAars = paths(args[1].substring("test=".length()));
        Path target = Paths.get(args[2]);
        // base is the project folder holding src/main, found as the parent of the target folder.
        Path base = target.getParent();
        Path gen = target.resolve("generated-sources/aapt");
        Path unpacked = target.resolve("aars");
        // gen is emptied so that R files of libraries no longer listed do not remain from an
        // earlier run.
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m makes package folders under the -J folder, and --auto-add-overlay lets resources
        // found only in a later -S folder be added.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", args[3],
                "-S", base.resolve("src/main/res").toString()));
        // Keyed by package: a second AAR with the same package replaces the first one's R.txt but
        // keeps its place in the order.
        Map<String, Path> libraries = new LinkedHashMap<>();
        for (Path aar : mainAars) {
            Path dir = unpack(aar, unpacked, target.resolve("classes"));
            if (Files.isDirectory(dir.resolve("res"))) {
                cmd.add("-S");
                cmd.add(dir.resolve("res").toString());
            }
            if (Files.isRegularFile(dir.resolve("R.txt"))) {
                libraries.put(packageOf(dir.resolve("AndroidManifest.xml")), dir.resolve("R.txt"));
            }
        }
        // Test AARs only add classes; their resources never reach aapt and get no R.
        for (Path aar : testAars) {
            unpack(aar, unpacked, target.resolve("test-classes"));
        }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        // --output-text-symbols makes aapt write target/R.txt, the symbol table read below.
        cmd.addAll(List.of("-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "--output-text-symbols", target.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        }
        Map<String, String> ids = new HashMap<>();
        for (String line : Files.readAllLines(target.resolve("R.txt"))) {
            // A line such as "int drawable icon 0x7f020000" gives the key "drawable icon" and the
            // value "0x7f020000"; the limit of 4 keeps a styleable array's "{ 0x..., 0x... }"
            // whole in f[3].
            String[] f = line.split(" ", 4);
            ids.put(f[1] + " " + f[2], f[3]);
        }
        String app = packageOf(base.resolve("src/main/AndroidManifest.xml"));
        for (Map.Entry<String, Path> lib : libraries.entrySet()) {
            // The app's own R is already written by aapt through -J, so a library sharing the
            // app's package is skipped to avoid a second R.java.
            if (!lib.getKey().equals(app)) {
                writeR(lib.getKey(), lib.getValue(), ids, gen);
            }
        }
    }

    /**
     * Splits on the platform path separator, and blank entries are dropped, so an empty list
     * string gives no paths.
     */
    static List<Path> paths(String list) {
        List<Path> out = new ArrayList<>();
        for (String s : list.split(File.pathSeparator)) {
            if (!s.isBlank()) {
                out.add(Paths.get(s.trim()));
            }
        }
        return out;
    }

    static Path unpack(Path aar, Path into, Path classes) throws IOException {
        // "core-1.0.aar" unpacks to the folder core-1.0 under into; the folder is cleared first so
        // no files remain from a previous version.
        Path dir = into.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
        deleteTree(dir);
        extract(Files.newInputStream(aar), dir);
        List<Path> jars = new ArrayList<>();
        if (Files.isRegularFile(dir.resolve("classes.jar"))) {
            jars.add(dir.resolve("classes.jar"));
        }
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (DirectoryStream<Path> s = Files.newDirectoryStream(dir.resolve("libs"), "*.jar")) {
                s.forEach(jars::add);
            }
        }
        for (Path jar : jars) {
            // All jars go into one classes folder; a class present in several jars keeps the copy
            // extracted last.
            extract(Files.newInputStream(jar), classes);
        }
        return dir;
    }

    static void extract(InputStream in, Path dir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(in))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                Path out = dir.resolve(e.getName()).normalize();
                // Entries whose normalized path leaves dir, such as "../x", are skipped, as are
                // META-INF entries, so jar signatures and manifests are not copied.
                if (!out.startsWith(dir) || e.getName().startsWith("META-INF/")) {
                    continue;
                }
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    // Copying from the ZipInputStream reads only the current entry, as the stream
                    // ends at the entry's end.
                    Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static String packageOf(Path manifest) throws IOException {
        // The first package="..." in the manifest text is taken by regex, without parsing the XML.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) {
            throw new IllegalStateException("no package in " + manifest);
        }
        return m.group(1);
    }

    static void writeR(String pkg, Path rTxt, Map<String, String> ids, Path gen) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            String[] f = line.split(" ", 4);
            // The value is the app's id, not the library's own number; a symbol that aapt gave no
            // id, or a short line, is left out.
            String value = ids.get(f[1] + " " + f[2]);
            if (f.length < 4 || value == null) {
                continue;
            }
            // A styleable array's value is "{ ... }", so prefixing "new int[] " makes a valid Java
            // initializer.
            boolean array = f[0].equals("int[]");
            types.computeIfAbsent(f[1], t -> new StringBuilder()).append("    public static final ").append(f[0])
                    .append(' ').append(f[2]).append(" = ").append(array ? "new int[] " + value : value).append(";\n");
        }
        // The TreeMap orders the inner classes by type name, so the generated source is the same
        // on every run.
        StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        types.forEach((type, fields) -> src.append("  public static final class ").append(type).append(" {\n")
                .append(fields).append("  }\n"));
        src.append("}\n");
        Path dir = gen.resolve(pkg.replace('.', '/'));
        Files.createDirectories(dir);
        Files.writeString(dir.resolve("R.java"), src);
    }

    static void deleteTree(Path dir) throws IOException {
        if (Files.exists(dir)) {
            try (var walk = Files.walk(dir)) {
                // Reverse order puts each path's children before it, so every folder is already
                // empty when it is deleted.
                walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }
}
