/*
 * Prepares Android resources and library classes before javac runs, so that the app can compile
 * against AARs without the Android Gradle plugin. main gathers resource directories, with the
 * app's own res first and then the generated fillers and each main-scope library's res, unpacking
 * every AAR and its jars along the way. It then runs aapt once over all of them to produce the
 * resource package and a text symbol table. writeLibraryR reads that table back and writes R
 * classes whose ids match the compiled package. writeFillers must run before aapt, because its
 * output directory is one of the -S inputs.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven (antrun) before javac: unpacks the AARs that maven-dependency-plugin
 * copied to target/aars, puts their classes on the class path, compiles src/main/res with the
 * libraries' res/ through Debian's aapt into target/resources.ap_, and writes one R class per
 * library package. The app's own R is the committed R.java: src/main/res/values/public.xml pins
 * its ids, and this step adds the filler entries aapt needs below the highest pinned index.
 */
public class AndroidBuild {
    /**
     * Root of every generated path. Paths are relative, so the step must run with the project
     * directory as working directory.
     */
    static final Path TARGET = Path.of("target");
    /**
     * Platform resources that aapt links against with -I, so android: attributes and styles
     * resolve. The file must exist at this fixed system path.
     */
    static final Path FRAMEWORK = Path.of("/usr/share/android-framework-res/framework-res.apk");
    /** Types that only libraries define, each pinned to a type id that R.java leaves free. */
    static final String[][] LIBRARY_TYPES = {
            {"animator", "02"}, {"bool", "05"}, {"integer", "0a"}, {"interpolator", "0b"},
            {"font", "0d"}, {"plurals", "11"}, {"transition", "14"}, {"anim", "16"}, {"raw", "17"}};

    /**
     * Order matters: fillers and mended library res must be on disk before aapt starts, and aapt's
     * R.txt must exist before writeLibraryR reads it.
     */
    public static void main(String[] args) throws Exception {
        List<Path> resDirs = new ArrayList<>();
        List<Path> libraries = new ArrayList<>();
        resDirs.add(Path.of("src/main/res"));
        // Each filler entry gets an index below a pinned one, so aapt can place the pinned ids
        // where R.java expects them.
        resDirs.add(writeFillers(TARGET.resolve("filler-res")));
        // Test-scope AARs only contribute classes to test-classes. They add no resources and no R
        // class.
        for (String scope : new String[]{"main", "test"}) {
            Path aars = TARGET.resolve("aars").resolve(scope);
            if (!Files.isDirectory(aars)) continue;
            Path classes = TARGET.resolve(scope.equals("main") ? "classes" : "test-classes");
            try (Stream<Path> found = Files.walk(aars)) {
                // Sorting fixes the unpack order and the order of -S arguments, so repeated builds
                // pass aapt the same inputs.
                for (Path aar : found.filter(p -> p.toString().endsWith(".aar")).sorted().toList()) {
                    Path dir = aar.resolveSibling("unpacked");
                    // A null suffix keeps every entry of the AAR: res, manifest, R.txt and jars.
                    // ZipInputStream closes the file stream when it is done.
                    unzip(Files.newInputStream(aar), dir, null);
                    // Only .class entries are copied, so jar metadata such as manifests never
                    // lands in the class output.
                    for (Path jar : jars(dir)) unzip(Files.newInputStream(jar), classes, ".class");
                    if (scope.equals("main")) {
                        libraries.add(dir);
                        if (Files.isDirectory(dir.resolve("res"))) {
                            // Mending rewrites the files in place before aapt reads them.
                            // Otherwise aapt1 rejects the syntax listed in mendResources.
                            mendResources(dir.resolve("res"));
                            resDirs.add(dir.resolve("res"));
                        }
                    }
                }
            }
        }
        Path symbols = TARGET.resolve("aapt");
        Files.createDirectories(symbols);
        // --auto-add-overlay lets the later -S directories add resources that the first one lacks,
        // instead of only overriding existing ones.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay",
                "--no-version-vectors", "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK.toString()));
        for (Path res : resDirs) aapt.addAll(List.of("-S", res.toString()));
        // -J writes a throwaway R.java under the package aapt.symbols. --output-text-symbols
        // writes R.txt into the same directory, which is the table the library R classes are built
        // from.
        aapt.addAll(List.of("-F", TARGET.resolve("resources.ap_").toString(), "-J", symbols.toString(),
                "--custom-package", "aapt.symbols", "--output-text-symbols", symbols.toString()));
        // inheritIO sends aapt's messages straight to the build log.
        Process process = new ProcessBuilder(aapt).inheritIO().start();
        // A non-zero exit stops the build before any R class is written, so no library R can carry
        // stale ids.
        if (process.waitFor() != 0) throw new IllegalStateException("aapt failed");
        writeLibraryR(symbols.resolve("R.txt"), libraries, TARGET.resolve("generated-sources/r"));
    }

    /**
     * Returns classes.jar first, then every .jar under libs in listing order. The list is empty
     * when the AAR has neither.
     */
    static List<Path> jars(Path dir) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (Stream<Path> libs = Files.list(dir.resolve("libs"))) {
                libs.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        return jars;
    }

    /**
     * Copies each non-directory entry to dest under its entry path. When suffix is non-null,
     * entries whose names do not end with it are skipped.
     */
    static void unzip(InputStream in, Path dest, String suffix) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.isDirectory() || (suffix != null && !e.getName().endsWith(suffix))) continue;
                Path out = dest.resolve(e.getName()).normalize();
                // normalize folds "..", so an entry whose path leads outside dest fails this check
                // and is not written.
                if (!out.startsWith(dest)) continue;
                Files.createDirectories(out.getParent());
                // Files.copy reads only up to the end of the current entry. REPLACE_EXISTING lets
                // a rebuild overwrite earlier output.
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** What aapt1 rejects in these libraries' res/. */
    static void mendResources(Path res) throws IOException {
        try (Stream<Path> files = Files.walk(res)) {
            for (Path file : files.filter(p -> p.toString().endsWith(".xml")).toList()) {
                String text = Files.readString(file, StandardCharsets.UTF_8);
                // In values* folders, <id name=...> becomes <item type="id" name=...>, and format
                // is stripped from redeclared android: attrs. In every other XML file, references
                // such as "@id/title" become "@+id/title", so the id is declared where it is used.
                String mended = file.getParent().getFileName().toString().startsWith("values")
                        ? text.replaceAll("<id name=", "<item type=\"id\" name=")
                              .replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:")
                        : text.replace("=\"@id/", "=\"@+id/");
                // Files are written only when a rewrite changed them.
                if (!mended.equals(text)) Files.writeString(file, mended, StandardCharsets.UTF_8);
            }
        }
    }

    /** Entries below R.java's highest index of each type, so that every pinned index exists. */
    static Path writeFillers(Path dir) throws IOException {
        // Ids are read from the committed R.java text itself, not from compiled classes.
        String r = Files.readString(Path.of("src/main/java/at/chaos/hungry_hungry_hippo/R.java"));
        Map<String, Integer> highest = new TreeMap<>();
        String type = null;
        // type tracks the most recent "class X {" line, so every int field is attributed to the
        // inner class that encloses it.
        for (String line : r.split("\n")) {
            Matcher c = Pattern.compile("class (\\w+) \\{").matcher(line);
            if (c.find()) type = c.group(1);
            Matcher v = Pattern.compile("int \\w+ = (\\d+);").matcher(line);
            // Styleable ints are attribute indexes into arrays, not resource ids, so they do not
            // count toward any type's highest index.
            if (v.find() && !type.equals("styleable")) {
                // Only the low 16 bits, the entry index, are kept. For example, 2131623939
                // (0x7f0e0003) gives 3, and Math::max keeps the largest index per type.
                highest.merge(type, Integer.parseInt(v.group(1)) & 0xffff, Math::max);
            }
        }
        StringBuilder xml = new StringBuilder("<resources>\n");
        // The TreeMap gives alphabetical type order. Each type gets max + 1 fillers, indexes 0 to
        // max inclusive, e.g. filler_string_0 to filler_string_3 for a highest index of 3.
        highest.forEach((t, max) -> {
            for (int i = 0; i <= max; i++) {
                String name = "filler_" + t + "_" + i;
                switch (t) {
                    case "attr" -> xml.append("<attr name=\"").append(name).append("\" format=\"string\"/>\n");
                    case "style" -> xml.append("<style name=\"").append(name).append("\"/>\n");
                    case "array" -> xml.append("<array name=\"").append(name).append("\"/>\n");
                    // dimen gets "0dp", string an empty text, and color and drawable a transparent
                    // color, which is the smallest valid value for each.
                    case "string", "color", "dimen", "drawable" ->
                            xml.append("<item type=\"").append(t).append("\" name=\"").append(name)
                               .append("\">").append(t.equals("dimen") ? "0dp" : t.equals("string") ? "" : "#0000").append("</item>\n");
                    case "id" -> xml.append("<item type=\"id\" name=\"").append(name).append("\"/>\n");
                    // Any other type, such as layout or xml, gets a placeholder value that
                    // references the app's @xml/file_paths, so that resource must exist.
                    default -> xml.append("<item type=\"").append(t).append("\" name=\"").append(name)
                            .append("\">@xml/file_paths</item>\n");
                }
            }
        });
        // Each library-only type gets one filler made public at entry 0 of its fixed type id. For
        // example, {"bool", "05"} gives filler_bool = true at 0x7f050000, which keeps aapt from
        // giving that type an id R.java already uses.
        for (String[] library : LIBRARY_TYPES) {
            String name = "filler_" + library[0];
            xml.append("<item type=\"").append(library[0]).append("\" name=\"").append(name)
               .append("\">").append(library[0].equals("bool") ? "true" : library[0].equals("integer") ? "0" : "@xml/file_paths").append("</item>\n");
            xml.append("<public type=\"").append(library[0]).append("\" name=\"").append(name)
               .append("\" id=\"0x7f").append(library[1]).append("0000\"/>\n");
        }
        // All fillers go into one values file, so the directory can be passed to aapt as an
        // ordinary res root.
        Files.createDirectories(dir.resolve("values"));
        Files.writeString(dir.resolve("values/fillers.xml"), xml.append("</resources>\n"));
        return dir;
    }

    /** One R per library package, with the symbols of its R.txt and the ids aapt gave them. */
    static void writeLibraryR(Path symbols, List<Path> libraries, Path out) throws IOException {
        // aapt's R.txt lines read "<java type> <class> <name> <value>". For example, "int string
        // app_name 0x7f0e0001" is stored under "string app_name" as "int app_name = 0x7f0e0001".
        // Lines with fewer than four fields are skipped.
        Map<String, String> values = new TreeMap<>();
        for (String line : Files.readAllLines(symbols)) {
            String[] p = line.split(" ", 4);
            if (p.length == 4) values.put(p[1] + " " + p[2], p[0] + " " + p[2] + " = " + p[3]);
        }
        // The map nests package, then inner class name, then field name. All three levels are
        // TreeMaps, so output order is stable.
        Map<String, Map<String, TreeMap<String, String>>> packages = new TreeMap<>();
        for (Path library : libraries) {
            Path rTxt = library.resolve("R.txt");
            // Libraries without an R.txt declare no symbols of their own and get no R class.
            if (!Files.exists(rTxt)) continue;
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(library.resolve("AndroidManifest.xml")));
            if (!m.find()) continue;
            // Libraries that declare the same package share one R, and their symbols are merged.
            Map<String, TreeMap<String, String>> classes = packages.computeIfAbsent(m.group(1), k -> new TreeMap<>());
            for (String line : Files.readAllLines(rTxt)) {
                String[] p = line.split(" ", 4);
                // Only the class and name of the library's own R.txt are used. Its values are
                // replaced by the ids from aapt's table.
                if (p.length < 3) continue;
                String value = values.get(p[1] + " " + p[2]);
                // A library symbol missing from aapt's table is left out of the generated R.
                if (value != null) classes.computeIfAbsent(p[1], k -> new TreeMap<>()).put(p[2], value);
            }
        }
        for (var pkg : packages.entrySet()) {
            StringBuilder java = new StringBuilder("package " + pkg.getKey() + ";\n\npublic final class R {\n");
            for (var cls : pkg.getValue().entrySet()) {
                java.append("  public static final class ").append(cls.getKey()).append(" {\n");
                for (String field : cls.getValue().values()) {
                    // field already holds "type name = value", so prefixing "public static" gives
                    // a complete declaration without final.
                    java.append("    public static ").append(field).append(";\n");
                }
                java.append("  }\n");
            }
            // The output path follows the package, e.g. androidx.appcompat →
            // androidx/appcompat/R.java under out.
            Path file = out.resolve(pkg.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, java.append("}\n"));
        }
    }
}
