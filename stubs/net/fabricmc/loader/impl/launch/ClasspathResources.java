// Part of the stand-in launcher (Fabric Loader's part): finds resource files on the classpath and in mod jars.
package net.fabricmc.loader.impl.launch;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ClasspathResources {
    /** Roots beyond java.class.path: the jars of <game dir>/mods and the world's data packs. */
    static final List<Path> EXTRA_ROOTS = new ArrayList<>();

    public interface Opener {
        InputStream open() throws IOException;
    }

    /** Calls back with the slash-separated name and an opener of every file whose name matches. */
    public static void forEach(Pattern name, BiConsumer<String, Opener> action) {
        List<Path> roots = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (!entry.isEmpty()) roots.add(Path.of(entry));
        }
        roots.addAll(EXTRA_ROOTS);
        for (Path root : roots) {
            try {
                if (Files.isDirectory(root)) {
                    try (Stream<Path> files = Files.walk(root)) {
                        for (Path file : (Iterable<Path>) files::iterator) {
                            String relative = root.relativize(file).toString().replace(File.separatorChar, '/');
                            if (Files.isRegularFile(file) && name.matcher(relative).matches()) {
                                action.accept(relative, () -> Files.newInputStream(file));
                            }
                        }
                    }
                } else if (Files.isRegularFile(root) && root.toString().endsWith(".jar")) {
                    try (ZipFile zip = new ZipFile(root.toFile())) {
                        Enumeration<? extends ZipEntry> entries = zip.entries();
                        while (entries.hasMoreElements()) {
                            ZipEntry entry = entries.nextElement();
                            if (!entry.isDirectory() && name.matcher(entry.getName()).matches()) {
                                byte[] data = zip.getInputStream(entry).readAllBytes();
                                action.accept(entry.getName(), () -> new java.io.ByteArrayInputStream(data));
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private ClasspathResources() {}
}
