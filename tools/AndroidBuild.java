/*
 * Runs the build's Android steps as one source-file program, with main dispatching on the first
 * argument. unpack flattens dependency jars and the jars inside each AAR into one classes tree,
 * copies each AAR's resources, then rewrites those resources in place so the aapt used here
 * accepts them. resources runs aapt package over the app's and the AARs' res directories and
 * parses the R.txt it writes. From that merged table it writes one R.java per package, plus the
 * manifest and properties file that Robolectric reads. The framework set is filled once, lazily,
 * by sanitize, and fixValues, fixXml and missingFramework read it, so those three only work after
 * loadFramework has run.
 */
import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * The build's Android steps, run by Maven (antrun, {@code java tools/AndroidBuild.java}).
 * <ul>
 * <li>{@code unpack DEPS CLASSES AARS}: every jar and every AAR's classes.jar and libs/*.jar in DEPS is
 * unzipped into CLASSES; each AAR's res/, R.txt and AndroidManifest.xml go to AARS/&lt;name&gt;/, its res/
 * made readable for Debian's aapt (v1, API 29 framework).</li>
 * <li>{@code resources MANIFEST RES ASSETS OUT GEN ANDROID_ALL AARS...}: aapt packages the app's and the
 * AARs' resources into OUT/resources.ap_; R.java is written into GEN for the app's package and for the
 * package of every AAR; OUT/test-config/com/android/tools/test_config.properties points Robolectric at
 * the resources and at a manifest that also holds the test AARs' activities.</li>
 * </ul>
 */
public class AndroidBuild {
    /**
     * Used both as aapt's -I include and as the file dumped by loadFramework, so the names checked
     * while sanitizing come from the same apk that packaging links against.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Matches only a trailing API-level qualifier: values-v31 gives group 1 = 31, while
     * drawable-v24-hdpi does not match because the qualifier is not at the end.
     */
    static final Pattern VERSION_QUALIFIER = Pattern.compile("-v(\\d+)$");
    /**
     * Matches a reference into the android namespace at the start of a value: @ or ?, an optional
     * + and *, then android:, an optional type/ and a name. ?android:attr/x gives type attr, and
     * ?android:colorAccent leaves group 1 empty.
     */
    static final Pattern FRAMEWORK_REF = Pattern.compile("[@?]\\+?(?:\\*)?android:(?:(\\w+)/)?([\\w.]+)");

    /**
     * A resource directory's type is its name up to the first hyphen, so layout-land counts as
     * layout; a directory of any other type, such as navigation, is deleted by sanitize.
     */
    static final Set<String> RES_TYPES = Set.of("anim", "animator", "color", "drawable", "font", "interpolator",
            "layout", "menu", "mipmap", "raw", "transition", "values", "xml");

    /** Public framework resources of framework-res.apk, as "type/name". */
    static Set<String> framework;

    /**
     * args[0] selects the step and the rest are positional; an unknown step fails with its name as
     * the message.
     */
    public static void main(String[] args) throws Exception {
        switch (args[0]) {
            case "unpack" -> unpack(Paths.get(args[1]), Paths.get(args[2]), Paths.get(args[3]));
            case "resources" -> resources(args);
            default -> throw new IllegalArgumentException(args[0]);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // unpack

    static void unpack(Path deps, Path classes, Path aars) throws Exception {
        // Both outputs are wiped and recreated first, so nothing from a dependency that is no
        // longer listed survives from an earlier run.
        deleteTree(classes);
        deleteTree(aars);
        Files.createDirectories(classes);
        Files.createDirectories(aars);
        List<Path> files;
        // Sorting fixes the order in which files land in CLASSES: when two jars hold the same
        // path, the later name overwrites the earlier one.
        try (Stream<Path> s = Files.list(deps)) {
            files = s.sorted().collect(Collectors.toList());
        }
        for (Path f : files) {
            String name = f.getFileName().toString();
            if (name.endsWith(".jar")) {
                try (InputStream in = Files.newInputStream(f)) {
                    extractJar(in, classes);
                }
            } else if (name.endsWith(".aar")) {
                // The AAR's folder is its file name minus .aar, e.g. foo.aar goes to AARS/foo.
                Path out = aars.resolve(name.substring(0, name.length() - 4));
                try (ZipFile zip = new ZipFile(f.toFile())) {
                    for (ZipEntry e : Collections.list(zip.entries())) {
                        String n = e.getName();
                        if (e.isDirectory()) continue;
                        // Jars nested in the AAR are streamed straight out of the zip into the
                        // same classes tree as plain dependency jars.
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                            try (InputStream in = zip.getInputStream(e)) {
                                extractJar(in, classes);
                            }
                        } else if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                            Path target = out.resolve(n);
                            Files.createDirectories(target.getParent());
                            try (InputStream in = zip.getInputStream(e)) {
                                Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
                            }
                        }
                    }
                }
                // Each AAR is sanitized right after its res/ is written, and only when it has a
                // res/ directory.
                if (Files.isDirectory(out.resolve("res"))) sanitize(out.resolve("res"));
            }
        }
    }

    /**
     * Reads the jar as a stream, so the same code handles jar files on disk and jars nested in an
     * AAR; the stream is left open for the caller to close.
     */
    static void extractJar(InputStream raw, Path classes) throws IOException {
        ZipInputStream zin = new ZipInputStream(raw);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            // These entries belong to a single jar (its module descriptor, multi-release copies,
            // signature files and manifest) and would collide once many jars share one tree, so
            // they are skipped.
            if (e.isDirectory() || n.endsWith("module-info.class") || n.startsWith("META-INF/versions/")
                    || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)") || n.equals("META-INF/MANIFEST.MF")) continue;
            // After normalizing, an entry whose name would resolve outside CLASSES, such as
            // ../x.class, fails the startsWith check and is skipped.
            Path target = classes.resolve(n).normalize();
            if (!target.startsWith(classes)) continue;
            Files.createDirectories(target.getParent());
            // Service registration files are appended rather than replaced, so providers from
            // every jar stay listed; the newline separates the parts when the earlier file has no
            // trailing newline.
            if (n.startsWith("META-INF/services/") && Files.exists(target)) {
                byte[] more = zin.readAllBytes();
                Files.write(target, ("\n" + new String(more, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.APPEND);
            } else {
                // Copying from zin reads only the current entry, because ZipInputStream reports
                // end of stream at the end of each entry.
                Files.copy(zin, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // sanitizing an AAR's res/ for aapt v1

    static void sanitize(Path res) throws Exception {
        // The framework set is shared by all AARs, so aapt dumps framework-res only once per run.
        loadFramework();
        List<Path> dirs;
        try (Stream<Path> s = Files.list(res)) {
            dirs = s.collect(Collectors.toList());
        }
        // Deletes directories qualified above API 29 (values-v31 goes, values-v29 stays) and any
        // directory whose type is not in RES_TYPES.
        for (Path d : dirs) {
            Matcher m = VERSION_QUALIFIER.matcher(d.getFileName().toString());
            String type = d.getFileName().toString().split("-")[0];
            if ((m.find() && Integer.parseInt(m.group(1)) > 29) || !RES_TYPES.contains(type)) deleteTree(d);
        }
        // Macros: collected, removed, and expanded where referenced.
        Map<String, String> macros = new HashMap<>();
        // Names of every style defined in this AAR's values files; fixValues uses them to tell
        // whether a dotted style name has a parent here.
        Set<String> styles = new HashSet<>();
        List<Path> xmls;
        try (Stream<Path> s = Files.walk(res)) {
            xmls = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        // First pass, over values files only: every macro has to be known before any reference to
        // one is expanded in the second pass, so the two passes cannot be merged.
        for (Path p : xmls) {
            if (!p.getParent().getFileName().toString().startsWith("values")) continue;
            Document doc = parse(p);
            boolean changed = false;
            for (Element e : children(doc.getDocumentElement())) {
                if (e.getTagName().equals("style")) styles.add(e.getAttribute("name"));
                if (e.getTagName().equals("macro")) {
                    macros.put(e.getAttribute("name"), e.getTextContent().trim());
                    // Removing the element while looping is possible because children returns a
                    // separate list.
                    e.getParentNode().removeChild(e);
                    changed = true;
                }
            }
            if (changed) write(doc, p);
        }
        for (Path p : xmls) {
            if (!Files.exists(p)) continue;
            // This is a plain text search, so any file, values or not, that mentions @navigation/
            // anywhere is deleted whole.
            if (Files.readString(p).contains("@navigation/")) {
                Files.delete(p); // navigation graphs are left out with the navigation-fragment they need
                continue;
            }
            Document doc = parse(p);
            boolean values = p.getParent().getFileName().toString().startsWith("values");
            // Values files get element-level fixes; every other XML file gets attribute-level
            // fixes, applied recursively from the root.
            boolean changed = values ? fixValues(doc, macros, styles) : fixXml(doc.getDocumentElement(), macros);
            if (changed) write(doc, p);
        }
    }

    static String expand(String v, Map<String, String> macros) {
        for (int i = 0; i < 10 && v.contains("@macro/"); i++) {
            Matcher m = Pattern.compile("@macro/([\\w.]+)").matcher(v);
            StringBuilder sb = new StringBuilder();
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), "@null")));
            m.appendTail(sb);
            v = sb.toString();
        }
        return v;
    }

    /** True when the value names a framework resource that framework-res lacks. */
    static boolean missingFramework(String v) {
        // lookingAt only accepts a reference at the start of the trimmed value, so literal text
        // and references into the app's own resources return false.
        Matcher m = FRAMEWORK_REF.matcher(v.trim());
        if (!m.lookingAt()) return false;
        // A reference without a type, like ?android:colorAccent, is looked up as attr/colorAccent.
        String type = m.group(1) == null ? "attr" : m.group(1);
        return !framework.contains(type + "/" + m.group(2));
    }

    /**
     * Walks the top-level elements of one values file and returns whether anything changed, so the
     * caller rewrites the file only in that case.
     */
    static boolean fixValues(Document doc, Map<String, String> macros, Set<String> styles) {
        boolean changed = false;
        for (Element e : children(doc.getDocumentElement())) {
            String tag = e.getTagName();
            // An <id name="x"/> element is swapped for <item type="id" name="x"/>.
            if (tag.equals("id")) {
                Element item = doc.createElement("item");
                item.setAttribute("type", "id");
                item.setAttribute("name", e.getAttribute("name"));
                e.getParentNode().replaceChild(item, e);
                changed = true;
                continue;
            }
            // A dimen whose text ends in %, e.g. 50%, becomes an item of type dimen with format
            // fraction, then falls through to the generic handling below.
            if (tag.equals("dimen") && e.getTextContent().trim().endsWith("%")) {
                doc.renameNode(e, null, "item");
                e.setAttribute("type", "dimen");
                e.setAttribute("format", "fraction");
                changed = true;
            }
            // In a declare-styleable, a repeated attr name is dropped, and so is an android: attr
            // that framework lacks. An android: attr that stays has its format and children
            // removed, so it only refers to the framework's attribute. The 8 strips "android:", so
            // android:textColor is looked up as attr/textColor.
            if (tag.equals("declare-styleable")) {
                Set<String> seen = new HashSet<>();
                for (Element a : children(e)) {
                    String n = a.getAttribute("name");
                    if (!seen.add(n) || (n.startsWith("android:") && !framework.contains("attr/" + n.substring(8)))) {
                        e.removeChild(a);
                        changed = true;
                    } else if (n.startsWith("android:")) {
                        if (a.hasAttribute("format") || a.hasChildNodes()) {
                            a.removeAttribute("format");
                            while (a.getFirstChild() != null) a.removeChild(a.getFirstChild());
                            changed = true;
                        }
                    }
                }
                continue;
            }
            if (tag.equals("style")) {
                // A parent written as @android:style/Theme is checked as android:Theme; the
                // attribute itself only changes when it is cleared below.
                String parent = e.getAttribute("parent").replaceFirst("^@android:style/", "android:");
                String name = e.getAttribute("name");
                // The parent is cleared when it is an android: style missing from framework, or
                // when the style has no parent attribute and a dotted name like Foo.Bar whose
                // prefix Foo is not a style in this AAR.
                if (parent.startsWith("android:") && !framework.contains("style/" + parent.substring(8))
                        || !e.hasAttribute("parent") && name.contains(".")
                        && !styles.contains(name.substring(0, name.lastIndexOf('.')))) {
                    // aapt v1 would look for a parent by the style's dotted name, or one that framework-res lacks.
                    e.setAttribute("parent", "");
                    changed = true;
                }
                // An item is dropped if it sets an android: attribute that framework lacks or if
                // its expanded value references a missing framework resource; otherwise any
                // expanded macros are written back.
                for (Element item : children(e)) {
                    String n = item.getAttribute("name");
                    String text = expand(item.getTextContent(), macros);
                    if ((n.startsWith("android:") && !framework.contains("attr/" + n.substring(8))) || missingFramework(text)) {
                        e.removeChild(item);
                        changed = true;
                    } else if (!text.equals(item.getTextContent())) {
                        item.setTextContent(text);
                        changed = true;
                    }
                }
                continue;
            }
            // Remaining elements without a name are left as they are.
            if (!e.hasAttribute("name")) continue;
            String text = e.getTextContent();
            // A leaf resource such as a color or string is removed whole when its expanded value
            // is a missing framework reference.
            if (children(e).isEmpty()) {
                String x = expand(text, macros);
                if (missingFramework(x)) {
                    e.getParentNode().removeChild(e);
                    changed = true;
                } else if (!x.equals(text)) {
                    e.setTextContent(x);
                    changed = true;
                }
            } else {
                // For elements with item children, only the offending items are removed. An item's
                // text is rewritten only when it has no element children, because setTextContent
                // would replace them.
                for (Element item : children(e)) {
                    String x = expand(item.getTextContent(), macros);
                    if (missingFramework(x)) {
                        e.removeChild(item);
                        changed = true;
                    } else if (!x.equals(item.getTextContent()) && children(item).isEmpty()) {
                        item.setTextContent(x);
                        changed = true;
                    }
                }
            }
        }
        return changed;
    }

    /**
     * Attributes are copied into a list first, because removing one from the live NamedNodeMap
     * would shift the indexes still being visited.
     */
    static boolean fixXml(Element e, Map<String, String> macros) {
        boolean changed = false;
        NamedNodeMap attrs = e.getAttributes();
        List<Attr> all = new ArrayList<>();
        for (int i = 0; i < attrs.getLength(); i++) all.add((Attr) attrs.item(i));
        for (Attr a : all) {
            String n = a.getName();
            String v = expand(a.getValue(), macros);
            // @id/ becomes @+id/, so aapt creates an id that is referenced but not declared
            // instead of reporting it as missing.
            if (v.startsWith("@id/")) v = "@+id/" + v.substring(4);
            if ((n.startsWith("android:") && !framework.contains("attr/" + n.substring(8))) || missingFramework(v)) {
                e.removeAttributeNode(a);
                changed = true;
            } else if (!v.equals(a.getValue())) {
                a.setValue(v);
                changed = true;
            }
        }
        // Recurses into every child element and ORs the results, so a change anywhere in the tree
        // marks the file for rewriting.
        for (Element c : children(e)) changed |= fixXml(c, macros);
        return changed;
    }

    /**
     * Runs aapt dump resources on framework-res and keeps "type/name" for each spec line whose
     * flags have bit 0x40000000 set. A nonzero exit code or an empty set fails the build, since an
     * empty set would make every android: reference look missing.
     */
    static void loadFramework() throws Exception {
        if (framework != null) return;
        framework = new HashSet<>();
        // stderr is merged into stdout so a single stream holds all output, and that stream is
        // read to its end before waitFor, so aapt cannot block on a full pipe.
        Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:(\\w+)/([\\w.]+): flags=0x([0-9a-f]+)");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                Matcher m = spec.matcher(line);
                if (m.find() && (Long.parseLong(m.group(3), 16) & 0x40000000L) != 0) framework.add(m.group(1) + "/" + m.group(2));
            }
        }
        if (p.waitFor() != 0 || framework.isEmpty()) throw new IllegalStateException("aapt dump of " + FRAMEWORK + " failed");
    }

    // ---------------------------------------------------------------------------------------------
    // resources, R and Robolectric's config

    record Symbol(String type, String name, String value) {}

    /** A parsed R.txt: plain symbols by "type/name", styleables as name to child names, in order. */
    static final class RTxt {
        /**
         * Keyed by type/name in file order; a later line with the same key replaces the earlier
         * one.
         */
        final Map<String, Symbol> symbols = new LinkedHashMap<>();
        final Map<String, List<String>> styleables = new LinkedHashMap<>();

        /**
         * Each line is split into at most four fields: Java type, resource type, name and value.
         * "int[] styleable Foo { ... }" starts styleable Foo, and a following "int styleable
         * Foo_android_text 0" adds android_text to it. Lines with fewer than four fields are
         * skipped.
         */
        RTxt(Path file) throws IOException {
            String current = null;
            for (String line : Files.readAllLines(file)) {
                String[] p = line.trim().split("\\s+", 4);
                if (p.length < 4) continue;
                if (p[0].equals("int[]")) {
                    current = p[2];
                    styleables.put(current, new ArrayList<>());
                } else if (p[1].equals("styleable")) {
                    // The index value from R.txt is dropped; writeR recomputes each child's
                    // position.
                    if (current != null && p[2].startsWith(current + "_")) {
                        styleables.get(current).add(p[2].substring(current.length() + 1));
                    }
                } else {
                    symbols.put(p[1] + "/" + p[2], new Symbol(p[1], p[2], p[3]));
                }
            }
        }
    }

    static void resources(String[] args) throws Exception {
        Path manifest = Paths.get(args[1]), res = Paths.get(args[2]), assets = Paths.get(args[3]);
        Path out = Paths.get(args[4]), gen = Paths.get(args[5]);
        Path androidAll = Paths.get(args[6]);
        List<Path> aars = new ArrayList<>(), testAars = new ArrayList<>();
        // Arguments from index 7 on are directories whose entries are AAR folders. A test: prefix
        // puts them in the list used only for the test manifest, so their resources are not
        // packaged, and directories that do not exist are skipped.
        for (int i = 7; i < args.length; i++) {
            boolean test = args[i].startsWith("test:");
            Path dir = Paths.get(test ? args[i].substring(5) : args[i]);
            if (!Files.isDirectory(dir)) continue;
            try (Stream<Path> s = Files.list(dir)) {
                (test ? testAars : aars).addAll(s.sorted().collect(Collectors.toList()));
            }
        }
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(out);
        // aapt's own R.java goes to a temporary directory inside OUT and is deleted afterwards;
        // the R classes are generated from R.txt below instead.
        Path tmp = Files.createTempDirectory(out, "aapt");
        // The app's res is passed first, followed by each AAR's res in sorted order;
        // --auto-add-overlay lets a resource that only exists in a later -S directory be added.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "-M", manifest.toString(),
                "-I", FRAMEWORK, "-F", out.resolve("resources.ap_").toString()));
        if (Files.isDirectory(res)) cmd.addAll(List.of("-S", res.toString()));
        for (Path aar : aars) if (Files.isDirectory(aar.resolve("res"))) cmd.addAll(List.of("-S", aar.resolve("res").toString()));
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        // --output-text-symbols writes R.txt into OUT, which is the merged table parsed next.
        cmd.addAll(List.of("-m", "-J", tmp.toString(), "--output-text-symbols", out.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        deleteTree(tmp);

        RTxt merged = new RTxt(out.resolve("R.txt"));
        Map<String, Integer> androidAttrs = new HashMap<>();
        // android.R$attr is loaded, without being initialized, from the android-all jar through a
        // loader with no parent. Its public int fields supply the ids for android_ children of
        // styleables.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {androidAll.toUri().toURL()}, null)) {
            Class<?> attr = Class.forName("android.R$attr", false, loader);
            for (java.lang.reflect.Field f : attr.getFields()) androidAttrs.put(f.getName(), f.getInt(null));
        }
        String appPackage = packageOf(manifest);
        // A TreeMap writes packages in name order. The app's package always gets the merged table;
        // an AAR sharing the app's package adds no separate source, while AARs sharing some other
        // package feed one R together.
        Map<String, List<RTxt>> byPackage = new TreeMap<>();
        byPackage.computeIfAbsent(appPackage, k -> new ArrayList<>()).add(merged);
        for (Path aar : aars) {
            if (!Files.exists(aar.resolve("R.txt")) || !Files.exists(aar.resolve("AndroidManifest.xml"))) continue;
            String pkg = packageOf(aar.resolve("AndroidManifest.xml"));
            if (!pkg.equals(appPackage)) byPackage.computeIfAbsent(pkg, k -> new ArrayList<>()).add(new RTxt(aar.resolve("R.txt")));
        }
        for (Map.Entry<String, List<RTxt>> e : byPackage.entrySet()) {
            // Only the app's R gets final fields.
            writeR(gen, e.getKey(), e.getValue(), merged, androidAttrs, e.getKey().equals(appPackage));
        }

        // The manifest Robolectric reads: the app's, with the test AARs' activities added.
        String text = Files.readString(manifest);
        StringBuilder activities = new StringBuilder();
        for (Path aar : testAars) {
            Path m = aar.resolve("AndroidManifest.xml");
            if (!Files.exists(m)) continue;
            // Activities are found by regex, either self-closing or up to the first </activity>,
            // and ${applicationId} is replaced with the app's package.
            Matcher a = Pattern.compile("<activity\\b(?:[^>]*/>|[^>]*>.*?</activity>)", Pattern.DOTALL).matcher(Files.readString(m));
            while (a.find()) activities.append("        ").append(a.group().replace("${applicationId}", appPackage)).append('\n');
        }
        // The activities go before the first </application>; with none in the manifest the text is
        // written unchanged. quoteReplacement keeps any $ in activity text literal.
        text = text.replaceFirst("</application>", Matcher.quoteReplacement(activities + "    </application>"));
        Path testManifest = out.resolve("AndroidManifest-test.xml");
        Files.writeString(testManifest, text);
        Path config = out.resolve("test-config/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Absolute paths keep the properties valid whatever directory the tests run from.
        Files.writeString(config, "android_resource_apk=" + out.resolve("resources.ap_").toAbsolutePath() + "\n"
                + "android_merged_manifest=" + testManifest.toAbsolutePath() + "\n"
                + "android_custom_package=" + appPackage + "\n");
    }

    /**
     * Builds one R.java for pkg from the symbols of its sources, taking every value from merged so
     * ids match resources.ap_; a symbol missing from merged gets 0. Fields are grouped by resource
     * type and sorted by name, since both levels are TreeMaps.
     */
    static void writeR(Path gen, String pkg, List<RTxt> sources, RTxt merged, Map<String, Integer> androidAttrs, boolean app)
            throws IOException {
        Map<String, Map<String, String>> fields = new TreeMap<>();
        for (RTxt r : sources) {
            for (Symbol s : r.symbols.values()) {
                Symbol m = merged.symbols.get(s.type() + "/" + s.name());
                fields.computeIfAbsent(s.type(), k -> new TreeMap<>())
                        .put("int " + s.name(), m != null ? m.value() : "0");
            }
            for (Map.Entry<String, List<String>> st : r.styleables.entrySet()) {
                List<long[]> ids = new ArrayList<>();
                List<String> kids = st.getValue();
                // Each child's id is paired with its R.txt position. android_ children take their
                // id from android-all and others the attr id from merged, with 0 when unknown.
                for (int i = 0; i < kids.size(); i++) {
                    String c = kids.get(i);
                    long id;
                    if (c.startsWith("android_")) {
                        id = androidAttrs.getOrDefault(c.substring(8), 0);
                    } else {
                        Symbol a = merged.symbols.get("attr/" + c);
                        id = a == null ? 0 : Long.decode(a.value());
                    }
                    ids.add(new long[] {id, i});
                }
                // The array is sorted by id, and each Foo_child index is the child's place in that
                // sorted array. E.g. a = 0x7f010002 and android_text = 0x01010001 give {
                // 0x01010001, 0x7f010002 } with Foo_android_text = 0 and Foo_a = 1; the stable
                // sort keeps equal ids in R.txt order.
                ids.sort(Comparator.comparingLong(x -> x[0]));
                Map<String, String> f = fields.computeIfAbsent("styleable", k -> new TreeMap<>());
                f.put("int[] " + st.getKey(), "{ " + ids.stream().map(x -> String.format("0x%08x", x[0]))
                        .collect(Collectors.joining(", ")) + " }");
                for (int pos = 0; pos < ids.size(); pos++) {
                    f.put("int " + st.getKey() + "_" + kids.get((int) ids.get(pos)[1]), Integer.toString(pos));
                }
            }
        }
        StringBuilder sb = new StringBuilder("/* Written by tools/AndroidBuild.java from aapt's R.txt. */\npackage ")
                .append(pkg).append(";\n\npublic final class R {\n");
        for (Map.Entry<String, Map<String, String>> t : fields.entrySet()) {
            sb.append("  public static final class ").append(t.getKey()).append(" {\n");
            for (Map.Entry<String, String> f : t.getValue().entrySet()) {
                String type = f.getKey().startsWith("int[] ") ? "int[]" : "int";
                String name = f.getKey().substring(type.length() + 1);
                String value = f.getValue();
                // An eight-digit hex value whose first digit is 8 through f is written as a long
                // literal cast to int, e.g. (int) 0x8a000000L.
                if (type.equals("int") && value.startsWith("0x") && value.length() == 10 && value.charAt(2) >= '8') {
                    value = "(int) " + value + "L";
                }
                sb.append("    public static ").append(app ? "final " : "").append(type).append(' ').append(name)
                        .append(" = ").append(value).append(";\n");
            }
            sb.append("  }\n");
        }
        sb.append("}\n");
        // The path follows the package, e.g. com.example.app goes to GEN/com/example/app/R.java.
        Path file = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, sb);
    }

    /**
     * Searches the raw text rather than parsing XML, so the first package="..." anywhere in the
     * file wins; a manifest without one stops the build.
     */
    static String packageOf(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    // ---------------------------------------------------------------------------------------------
    // XML and files

    static Document parse(Path p) throws Exception {
        // The default factory is not namespace-aware, so android:name is just an attribute name
        // containing a colon, which the string checks above rely on.
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        return f.newDocumentBuilder().parse(p.toFile());
    }

    /**
     * Serializes the whole document back over the same file in UTF-8 with the transformer's
     * default settings.
     */
    static void write(Document doc, Path p) throws Exception {
        var t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        try (OutputStream o = Files.newOutputStream(p)) {
            t.transform(new DOMSource(doc), new StreamResult(o));
        }
    }

    /**
     * Returns a separate list holding only element children, skipping text and comments, so
     * callers can remove or replace nodes while looping over it.
     */
    static List<Element> children(Element e) {
        List<Element> out = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element el) out.add(el);
        return out;
    }

    /**
     * Reverse sort order puts every path inside a directory before the directory itself, so
     * children are deleted first; a missing path is a no-op.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
