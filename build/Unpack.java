/*
 * Builds the Android inputs for a plain Java build from a list of AARs, in a fixed order. main
 * reads target/aars.txt and unpacks each AAR: its jars go to the class folder of its scope, its
 * res/ tree goes to its own folder, and its manifest package and R.txt symbols are kept. Macros
 * are gathered from every non-test resource folder first and inlined by rewrite only after all
 * AARs are unpacked. aapt then links the app's res with the library folders, which yields
 * target/R.txt. writeR reads those final values to build one R class per library package, and the
 * properties file is written last.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step: unpacks the AARs listed in target/aars.txt (classes into target/classes or
 * target/test-classes, resources into target/aar), makes them readable for Debian's aapt (v1),
 * runs aapt over the app's and the libraries' resources, writes one R class per library package
 * and the properties file that Robolectric reads.
 * Usage: java build/Unpack.java target
 */
public class Unpack {
    /**
     * Passed to aapt with -I so that android: resources and attributes resolve; the path is fixed,
     * so the framework resources must be installed there.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // Made absolute so that base, the parent of target, is the project root whose src/main
        // holds the manifest and res; with no argument, ./target is used.
        Path target = Paths.get(args.length > 0 ? args[0] : "target").toAbsolutePath();
        Path base = target.getParent();
        Path aarDir = target.resolve("aar");
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        Map<String, String> macros = new HashMap<>();
        List<Path> resDirs = new ArrayList<>();
        Map<String, Set<String>> symbolsByPackage = new TreeMap<>();
        // Lines are colon-separated: the first two fields name the output folder, the third must
        // be aar, the fifth is the scope, and the file path follows; e.g.
        // "g:a:aar:1.0:compile:/x/a.aar" gives scope compile and folder target/aar/g_a, while
        // lines with fewer than six fields are skipped.
        for (String line : Files.readAllLines(target.resolve("aars.txt"))) {
            String[] f = line.trim().split(":");
            if (f.length < 6 || !f[2].equals("aar")) continue;
            String scope = f[4];
            // The path is everything after ":scope:" rather than f[5], so a path holding colons
            // stays whole; for the example, indexOf finds ":compile:" and skipping scope.length()
            // + 2 characters lands on "/x/a.aar".
            Path aar = Paths.get(line.trim().substring(line.trim().indexOf(":" + scope + ":") + scope.length() + 2));
            Path out = aarDir.resolve(f[0] + "_" + f[1]);
            // Test-scoped classes go to test-classes, so they are on the test classpath only.
            Path classes = target.resolve(scope.equals("test") ? "test-classes" : "classes");
            String pkg = null;
            List<String> rtxt = null;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unjar(zip.getInputStream(e), classes);
                    } else if (n.startsWith("res/")) {
                        // Resources keep their res/... path under the per-AAR folder, so out/res
                        // can later be handed to aapt as an -S folder.
                        Path p = out.resolve(n);
                        Files.createDirectories(p.getParent());
                        Files.copy(zip.getInputStream(e), p, StandardCopyOption.REPLACE_EXISTING);
                    } else if (n.equals("AndroidManifest.xml")) {
                        // The package comes from a regex on the raw manifest text; the first
                        // package attribute found wins, and pkg stays null if there is none.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                        if (m.find()) pkg = m.group(1);
                    } else if (n.equals("R.txt")) {
                        // Only words 1 and 2 of each line are kept below, the resource type and
                        // name, because the ids come from the aapt run, not from the library.
                        rtxt = Arrays.asList(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8).split("\n"));
                    }
                }
            }
            // Test-scoped AARs never join the aapt run; macros are only gathered here, so a macro
            // one library defines can be inlined into another's files later.
            if (Files.isDirectory(out.resolve("res")) && !scope.equals("test")) {
                resDirs.add(out.resolve("res"));
                collectMacros(out.resolve("res"), macros);
            }
            // A library without a manifest package or R.txt gets no R class; AARs sharing a
            // package share one set, so their symbols end up in one R class.
            if (pkg != null && rtxt != null && !scope.equals("test")) {
                Set<String> s = symbolsByPackage.computeIfAbsent(pkg, k -> new LinkedHashSet<>());
                for (String r : rtxt) {
                    String[] w = r.trim().split("\\s+");
                    // Keeps "type name", e.g. "id foo" from "int id foo 0x7f0b0001"; blank or
                    // shorter lines are dropped, and the LinkedHashSet drops repeats while keeping
                    // order.
                    if (w.length >= 3) s.add(w[1] + " " + w[2]);
                }
            }
        }
        // Runs only after every AAR has been read, so the macro map is complete before any file is
        // rewritten.
        for (Path res : resDirs) rewrite(res, macros);

        // -m creates package folders under -J, -F writes the resource APK named in the properties
        // file, and --output-text-symbols writes target/R.txt, which is read below;
        // --auto-add-overlay lets library folders add resources the app's res doesn't have.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--max-res-version", "29", "-I", FRAMEWORK, "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-J", gen.toString(), "--output-text-symbols", target.toString(),
                "-F", target.resolve("resources.ap_").toString(), "-S", base.resolve("src/main/res").toString()));
        for (Path res : resDirs) { cmd.add("-S"); cmd.add(res.toString()); }
        // aapt's output goes to the build's own console; a non-zero exit stops the build before
        // any R class or properties file is written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        String appPkg = null;
        // With no package attribute in the app manifest, appPkg stays null, no library package is
        // skipped, and the properties line reads "null".
        Matcher mm = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(base.resolve("src/main/AndroidManifest.xml")));
        if (mm.find()) appPkg = mm.group(1);
        Map<String, String> merged = new LinkedHashMap<>();
        // Maps "type name" to the full line with final ids; the split limit of 4 keeps a styleable
        // array such as "{ 0x1, 0x2 }" whole, and lines with fewer than four words are skipped.
        for (String r : Files.readAllLines(target.resolve("R.txt"))) {
            String[] w = r.trim().split("\\s+", 4);
            if (w.length == 4) merged.put(w[1] + " " + w[2], r.trim());
        }
        for (Map.Entry<String, Set<String>> e : symbolsByPackage.entrySet()) {
            // The app's own package is skipped because aapt -J already wrote its R.java.
            if (e.getKey().equals(appPkg)) continue;
            writeR(gen, e.getKey(), e.getValue(), merged);
        }

        // Written under test-classes so Robolectric finds com/android/tools/test_config.properties
        // on the test classpath.
        Path props = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(props.getParent());
        Files.writeString(props, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + appPkg + "\n");
    }

    /**
     * Reads a nested jar straight from the AAR stream without extracting it; Files.copy stops at
     * the end of the current entry, so each entry becomes one file. META-INF entries are dropped,
     * so manifests and signature files of different jars don't collide in the class folder.
     */
    static void unjar(InputStream in, Path classes) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
            Path p = classes.resolve(e.getName());
            Files.createDirectories(p.getParent());
            Files.copy(z, p, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Matches a whole macro element whose value has no nested tags; group 1 is the name and group
     * 2 the raw value.
     */
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>");

    /**
     * Every folder writes into the one shared map, so a later definition of the same name
     * overwrites an earlier one; values are trimmed.
     */
    static void collectMacros(Path res, Map<String, String> macros) throws IOException {
        try (var files = Files.walk(res)) {
            for (Path f : (Iterable<Path>) files.filter(x -> x.toString().endsWith(".xml"))::iterator) {
                Matcher m = MACRO.matcher(Files.readString(f));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
    }

    /** The rewrites that make aapt2-era resources pass aapt v1. */
    static void rewrite(Path res, Map<String, String> macros) throws IOException {
        try (var files = Files.walk(res)) {
            for (Path f : (Iterable<Path>) files.filter(x -> x.toString().endsWith(".xml"))::iterator) {
                String s = Files.readString(f), o = s;
                // Macro definitions are removed from the file, and their uses are then inlined
                // from the map gathered across all folders.
                s = MACRO.matcher(s).replaceAll("");
                // Covers a use as element text (followed by "<") and as a whole quoted attribute;
                // e.g. with m = 12dp, <dimen name="d">@macro/m</dimen> becomes <dimen
                // name="d">12dp</dimen>.
                for (Map.Entry<String, String> m : macros.entrySet())
                    s = s.replace("@macro/" + m.getKey() + "<", m.getValue() + "<").replace("\"@macro/" + m.getKey() + "\"", "\"" + m.getValue() + "\"");
                // e.g. <id name="x"/> becomes <item type="id" name="x"/>.
                s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                // Only dimens whose value ends in %, e.g. 50%, become generic dimen items; other
                // dimens are left alone.
                s = s.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
                // A declaration of android:lStar becomes a local float attr named android_lStar,
                // and uses of android:lStar are deleted further down.
                s = s.replaceAll("<attr\\s+name=\"android:lStar\"\\s*/>", "<attr name=\"android_lStar\" format=\"float\"/>");
                // Other android: attr references keep only their name; this pattern and the next
                // remove format whether it comes before or after name.
                s = s.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
                s = s.replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"", "<attr name=\"$1\"");
                // Every android:lStar="..." attribute is renamed and then deleted together with
                // its leading whitespace.
                s = s.replace("android:lStar=", "lStarUnused=").replaceAll("\\s+lStarUnused=\"[^\"]*\"", "");
                // In any layout folder (layout, layout-land, ...), every @id/ reference becomes
                // @+id/, so an id is created wherever it is first used.
                if (f.getParent().getFileName().toString().startsWith("layout")) s = s.replace("\"@id/", "\"@+id/");
                // Only changed files are written, so untouched resources keep their timestamps.
                if (!s.equals(o)) Files.writeString(f, s);
            }
        }
    }

    /**
     * The R class holds only the symbols that the library's own R.txt listed, but with values from
     * the merged app R.txt; a symbol aapt didn't produce is dropped. Nested classes are sorted by
     * type name and members keep R.txt order; e.g. "int id foo 0x7f0b0001" becomes "public static
     * int foo = 0x7f0b0001;" inside class id.
     */
    static void writeR(Path gen, String pkg, Set<String> symbols, Map<String, String> merged) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String sym : symbols) {
            String line = merged.get(sym);
            if (line == null) continue;
            String[] w = line.split("\\s+", 4);
            // "{ }", the empty form of a styleable array, is written as "{}".
            types.computeIfAbsent(w[1], k -> new StringBuilder())
                    .append("    public static ").append(w[0]).append(' ').append(w[2]).append(" = ")
                    .append(w[3].replace("{ }", "{}")).append(";\n");
        }
        StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet())
            src.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
        src.append("}\n");
        // e.g. package a.b goes to gen/a/b/R.java.
        Path file = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, src);
    }
}
