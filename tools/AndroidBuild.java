/*
 * Prepares everything an Android unit-test compile needs from a source directory, a folder of AARs
 * and the app's resources, then drives aapt. main takes twelve positional arguments. It collects
 * state across the AAR loop: jar contents go into the classes folder, manifest packages into
 * libPackages, res files into per-AAR folders, and values files into a list for macro scanning.
 * That state then feeds the resource rewrite, the aapt command line and the library R classes.
 * Macros must be gathered from every values file before rewrite runs, because rewrite strips their
 * definitions.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The Android steps of the Maven build, run as a source file by antrun (nothing is compiled first):
 * 1. copies the app's sources, less those named in build-excludes.txt, to the folder the compilers read;
 * 2. unzips each AAR's classes.jar and libs/*.jar into the classes folder;
 * 3. stages each AAR's res/ with the rewrites Debian's aapt v1 (API 29 framework table) needs;
 * 4. runs aapt: the app's R.java and the resources apk Robolectric loads;
 * 5. writes an R for every library package (and each extra package) whose inner classes extend the app's.
 * Arguments: aarDir appManifest appResDir assetsDir frameworkApk genSrcDir resApk classesDir extraPackages srcDir stagedSrcDir excludesFile
 */
public class AndroidBuild {
    /**
     * Captures the API level of a "-vNN" qualifier that ends a folder name or is followed by
     * another qualifier, e.g. "values-night-v31" gives 31.
     */
    static final Pattern VERSION_QUALIFIER = Pattern.compile("-v(\\d+)(?=-|$)");

    public static void main(String[] a) throws Exception {
        Path aarDir = Path.of(a[0]), manifest = Path.of(a[1]), appRes = Path.of(a[2]), assets = Path.of(a[3]);
        String frameworkApk = a[4];
        Path gen = Path.of(a[5]), resApk = Path.of(a[6]), classes = Path.of(a[7]);
        String extra = a[8];
        Path src = Path.of(a[9]), staged = Path.of(a[10]), excludes = Path.of(a[11]);
        // The grandparent of gen, e.g. target/generated-sources/r gives target; res-staged is
        // created here.
        Path target = gen.getParent().getParent();

        stageSources(src, staged, excludes);

        Files.createDirectories(classes);
        List<Path> aars = new ArrayList<>();
        try (Stream<Path> s = Files.walk(aarDir)) {
            // Sorting fixes both the extraction order and the -S order between runs. Because unzip
            // replaces existing files, a class in several AARs ends up as the copy from the last
            // one in sort order.
            s.filter(p -> p.toString().endsWith(".aar")).sorted().forEach(aars::add);
        }
        Path resStage = target.resolve("res-staged");
        // Cleared so that resources from an AAR removed since the last run are not passed to aapt
        // again.
        deleteTree(resStage);
        List<String> resDirs = new ArrayList<>();
        Set<String> libPackages = new TreeSet<>();
        Map<String, String> macros = new HashMap<>();
        List<Path> valueFiles = new ArrayList<>();
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replace(".aar", "");
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unzip(zip.getInputStream(e), classes);
                    } else if (n.equals("AndroidManifest.xml")) {
                        String m = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                        // A plain text search, so the first package="..." anywhere in the manifest
                        // is taken.
                        Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(m);
                        if (pm.find()) libPackages.add(pm.group(1));
                    } else if (n.startsWith("res/") && !e.isDirectory()) {
                        String[] parts = n.split("/");
                        if (parts.length != 3 || skipDir(parts[1])) continue;
                        Path out = resStage.resolve(name).resolve(parts[1]).resolve(parts[2]);
                        Files.createDirectories(out.getParent());
                        Files.write(out, zip.getInputStream(e).readAllBytes());
                        if (parts[1].startsWith("values")) valueFiles.add(out);
                    }
                }
            }
            // An AAR whose res entries were all skipped gets no -S argument.
            if (Files.isDirectory(resStage.resolve(name))) resDirs.add(resStage.resolve(name).toString());
        }
        // the app's own resources first: the first -S wins
        Path appStage = resStage.resolve("_app");
        copyTree(appRes, appStage);
        try (Stream<Path> s = Files.walk(appStage)) {
            // Walk also yields appStage itself, whose parent is res-staged, so the folder filter
            // excludes it.
            s.filter(p -> p.getParent().getFileName().toString().startsWith("values") && p.toString().endsWith(".xml"))
                    .forEach(valueFiles::add);
        }
        // Inserted at index 0 so the app's folder precedes every AAR folder.
        resDirs.add(0, appStage.toString());
        // Library values files are scanned first and the app's last, so on a duplicate macro name
        // the app's value overwrites the library's.
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        for (Path p : valueFiles) {
            Matcher m = macro.matcher(Files.readString(p));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        try (Stream<Path> s = Files.walk(resStage)) {
            // Collected into a list first, because rewrite writes files while the tree would
            // otherwise still be walked.
            for (Path p : s.filter(Files::isRegularFile).filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                rewrite(p, macros);
            }
        }

        // gen is rebuilt from empty so R classes for packages no longer listed do not survive.
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.deleteIfExists(resApk);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest.toString(), "-I", frameworkApk, "-J", gen.toString(), "-F", resApk.toString()));
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        for (String d : resDirs) cmd.addAll(List.of("-S", d));
        Process pr = new ProcessBuilder(cmd).inheritIO().start();
        // aapt's own output reaches the console through inheritIO; any non-zero exit stops the
        // build before R.java is read.
        if (pr.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Path rJava;
        try (Stream<Path> s = Files.walk(gen)) {
            // With -m aapt places R.java under the manifest package's folders. orElseThrow fails
            // the build if none was written.
            rJava = s.filter(p -> p.getFileName().toString().equals("R.java")).findFirst().orElseThrow();
        }
        // Javadoc blocks are removed, and inner classes lose final so the library R classes below
        // can extend them.
        String r = Files.readString(rJava)
                .replaceAll("(?s)/\\*\\*.*?\\*/", "")
                .replace("public static final class", "public static class");
        // The folder path below gen becomes the package, e.g. gen/com/example/app gives
        // com.example.app; only '/' separators are converted.
        String appPackage = gen.relativize(rJava.getParent()).toString().replace('/', '.');
        // core reads the android:lStar slot, which the API 29 table lacks: point it at the library's own attr
        r = r.replaceFirst("(public static final int ColorStateListItem_lStar\\s*=\\s*(\\w+);)",
                "$1\n        public static final int ColorStateListItem_android_lStar=$2;");
        Files.writeString(rJava, r);
        List<String> inner = new ArrayList<>();
        Matcher im = Pattern.compile("public static class (\\w+)").matcher(r);
        while (im.find()) inner.add(im.group(1));
        // Colon-separated; a blank argument adds nothing.
        if (!extra.isBlank()) libPackages.addAll(Arrays.asList(extra.split(":")));
        // Removed so the app's real R.java is not overwritten by a subclass stub.
        libPackages.remove(appPackage);
        for (String pkg : libPackages) {
            StringBuilder sb = new StringBuilder("package " + pkg + ";\npublic final class R {\n");
            // Each empty subclass inherits the app's static fields, so a reference such as
            // pkg.R.string.foo compiles to the app's constant.
            for (String c : inner) sb.append("  public static class ").append(c).append(" extends ").append(appPackage)
                    .append(".R.").append(c).append(" {}\n");
            sb.append("}\n");
            Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.toString());
        }
    }

    static boolean skipDir(String dir) {
        Matcher m = VERSION_QUALIFIER.matcher(dir);
        // True only for an explicit version above 29, e.g. values-v31. "values" and "values-v21"
        // are kept.
        return m.find() && Integer.parseInt(m.group(1)) > 29;
    }

    /**
     * Values files get several edits. id tags become item tags, and macro definitions are removed.
     * format is stripped from attr declarations named android:*, and the empty android:lStar
     * declaration is deleted. Percent dimens become fraction items, e.g. <dimen
     * name="x">50%</dimen> becomes <item type="dimen" format="fraction" name="x">50%</item>.
     */
    static void rewrite(Path p, Map<String, String> macros) throws IOException {
        String s = Files.readString(p), o = s;
        boolean values = p.getParent().getFileName().toString().startsWith("values");
        if (values) {
            s = s.replaceAll("<id name=", "<item type=\"id\" name=")
                    .replaceAll("<macro name=\"[^\"]+\">[^<]*</macro>", "")
                    .replaceAll("<attr (format=\"[^\"]*\" )?(name=\"android:[^\"]*\")( format=\"[^\"]*\")?", "<attr $2")
                    .replaceAll("<attr name=\"android:lStar\"\\s*/>", "")
                    .replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
        } else {
            // Layout-style files have each "@id/ reference turned into a declaring "@+id/ one, and
            // their android:lStar attributes dropped.
            s = s.replace("\"@id/", "\"@+id/").replaceAll("android:lStar=\"[^\"]*\"", "");
        }
        s = s.replace("@navigation/", "@xml/");
        if (s.contains("@macro/")) {
            Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(s);
            StringBuilder sb = new StringBuilder();
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group(0))));
            m.appendTail(sb);
            s = sb.toString();
        }
        // Files are written back only when an edit changed them.
        if (!s.equals(o)) Files.writeString(p, s);
    }

    static void stageSources(Path src, Path staged, Path excludes) throws IOException {
        Set<String> out = new HashSet<>();
        if (Files.exists(excludes)) {
            for (String line : Files.readAllLines(excludes)) {
                // Text after # is ignored, blank lines are skipped, and a missing file excludes
                // nothing.
                line = line.replaceAll("#.*", "").trim();
                if (!line.isEmpty()) out.add(line);
            }
        }
        deleteTree(staged);
        Path base = src.getParent().getParent().getParent(); // the module dir: excludes are relative to it
        try (Stream<Path> s = Files.walk(src)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // An exact string match, e.g. src/main/java/com/x/Foo.java when src is
                // <module>/src/main/java.
                if (out.contains(base.relativize(p).toString())) continue;
                Path t = staged.resolve(src.relativize(p));
                Files.createDirectories(t.getParent());
                // No replace option is needed because staged was just deleted.
                Files.copy(p, t);
            }
        }
    }

    static void unzip(InputStream in, Path dest) throws IOException {
        try (ZipInputStream z = new ZipInputStream(in)) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                if (e.isDirectory() || e.getName().startsWith("META-INF/") && e.getName().endsWith(".SF")) continue;
                Path t = dest.resolve(e.getName()).normalize();
                Files.createDirectories(t.getParent());
                Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        // A missing source still yields an empty destination folder.
        if (!Files.isDirectory(from)) { Files.createDirectories(to); return; }
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.collect(Collectors.toList())) {
                Path t = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(t); else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // In reverse order every child path sorts before its parent, so folders are already
            // empty when deleted.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
