// Stand-in for Minecraft's MultiPackResourceManager: the files of several packs' data/ (or assets/) folders, later packs on top.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

public class MultiPackResourceManager implements ResourceManager {
    /** Pack id to the pack's folder for the pack type (its data/ or assets/), lowest first. */
    private final Map<String, Path> packs;

    public MultiPackResourceManager(Map<String, Path> packs) {
        this.packs = packs;
    }

    /**
     * The packs a server loads: the type's folder in every classpath root and mod jar (the game and its mods,
     * always on), then each selected pack of the world's datapacks folder, selected by its id "file/<folder>"
     * and, as in the game, only with a pack.mcmeta.
     */
    public static MultiPackResourceManager create(PackType type, Path datapacks, Collection<String> selectedIds) {
        Map<String, Path> packs = new LinkedHashMap<>();
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            Enumeration<URL> roots = (loader != null ? loader : MultiPackResourceManager.class.getClassLoader()).getResources(type.getDirectory());
            for (URL url : Collections.list(roots)) {
                URI uri = url.toURI();
                if ("jar".equals(uri.getScheme())) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException ignored) {
                        // opened by an earlier reload
                    }
                }
                packs.put(url.toString(), Path.of(uri));
            }
            if (Files.isDirectory(datapacks)) {
                try (Stream<Path> folders = Files.list(datapacks)) {
                    for (Path folder : folders.sorted().toList()) {
                        String id = "file/" + folder.getFileName();
                        if (selectedIds.contains(id) && Files.isRegularFile(folder.resolve("pack.mcmeta"))) {
                            packs.put(id, folder.resolve(type.getDirectory()));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return new MultiPackResourceManager(packs);
    }

    @Override
    public Optional<Resource> getResource(ResourceLocation location) {
        List<String> ids = new ArrayList<>(packs.keySet());
        for (int i = ids.size() - 1; i >= 0; i--) {
            Path file = packs.get(ids.get(i)).resolve(location.getNamespace()).resolve(location.getPath());
            if (Files.isRegularFile(file)) {
                return Optional.of(new Resource(ids.get(i), file));
            }
        }
        return Optional.empty();
    }

    @Override
    public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> found = new TreeMap<>();
        try {
            for (Map.Entry<String, Path> pack : packs.entrySet()) {
                if (!Files.isDirectory(pack.getValue())) {
                    continue;
                }
                List<Path> namespaces;
                try (Stream<Path> list = Files.list(pack.getValue())) {
                    namespaces = list.toList();
                }
                for (Path namespace : namespaces) {
                    Path start = namespace.resolve(path);
                    if (!Files.isDirectory(start)) {
                        continue;
                    }
                    List<Path> files;
                    try (Stream<Path> walk = Files.walk(start)) {
                        files = walk.filter(Files::isRegularFile).toList();
                    }
                    for (Path file : files) {
                        ResourceLocation location = location(namespace, file);
                        if (location != null && filter.test(location)) {
                            found.put(location, new Resource(pack.getKey(), file));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }

    /** The file's id, or null where its name is not a valid id (the game skips such files). */
    private static ResourceLocation location(Path namespace, Path file) {
        String name = namespace.getFileName().toString().replace("/", "");
        try {
            return ResourceLocation.fromNamespaceAndPath(name, namespace.relativize(file).toString().replace('\\', '/'));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
