/*
 * Replaces ARouter's ClassUtils.getFileNameByPackageName under Robolectric, collecting the names
 * of one package's classes from every classpath root that holds the package's folder. A root
 * inside a jar is read entry by entry; any other root is treated as a directory and listed. Only
 * classes directly in the package are kept, nested classes such as Outer$Inner included. The set
 * merges names found in more than one root.
 */
package cn.sylarex.android.grid.shadow;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the device part of ARouter: on a device it lists the classes of a package from the
 * app's dex files; here it lists them from the classpath.
 */
@Implements(ClassUtils.class)
public class ShadowClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws IOException {
        String path = packageName.replace('.', '/');
        Set<String> names = new HashSet<>();
        Enumeration<URL> roots = ShadowClassUtils.class.getClassLoader().getResources(path);
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            if ("jar".equals(root.getProtocol())) {
                try (JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile()) {
                    for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                        String name = entries.nextElement().getName();
                        // The check for a further slash drops subpackages: with path a/b,
                        // a/b/C.class is kept and a/b/c/D.class is not.
                        if (name.startsWith(path + "/") && name.endsWith(".class") && name.indexOf('/', path.length() + 1) < 0) {
                            // Cutting six characters removes ".class", so a/b/C.class becomes
                            // a.b.C.
                            names.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                }
            } else {
                File[] files;
                try {
                    files = new File(root.toURI()).listFiles((dir, name) -> name.endsWith(".class"));
                } catch (URISyntaxException e) {
                    throw new IOException(e);
                }
                // listFiles gives null for a root it cannot list, and that root then adds no
                // classes.
                for (File file : files == null ? new File[0] : files) {
                    names.add(packageName + "." + file.getName().substring(0, file.getName().length() - 6));
                }
            }
        }
        return names;
    }
}
