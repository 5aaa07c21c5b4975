package com.quavafen.landlord;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * ARouter.init() finds its route tables by scanning the APK's dex files, which do not exist under
 * Robolectric (the scan silently yields nothing). This does what the arouter-register Gradle plugin
 * does instead: it calls LogisticsCenter.register(className) for every generated
 * com.alibaba.android.arouter.routes.ARouter$$Root/Providers/Interceptors$$* class on the class path
 * (the app's own ones and arouter-api's "arouterapi" ones, which carry the Autowired/Interceptor services).
 */
public final class ARouterTestSupport {
    private static final String PKG = "com/alibaba/android/arouter/routes";

    private ARouterTestSupport() {}

    /** ARouter keeps its state in statics that survive between Robolectric tests: forget the previous app. */
    public static void resetInit() {
        try {
            ARouter.getInstance().destroy();   // resets ARouter.hasInit so init() re-binds to the new Application
        } catch (InitException notInitialisedYet) {
            // first test in this sandbox
        }
    }

    /** Fill ARouter's Warehouse; call before ARouter.init() (init keeps what is already registered). */
    public static void registerAllRoutes() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String cls : routeClasses()) {
                register.invoke(null, cls);
            }
        } catch (Exception e) {
            throw new AssertionError("cannot register ARouter routes", e);
        }
    }

    static TreeSet<String> routeClasses() throws Exception {
        TreeSet<String> names = new TreeSet<>();
        Enumeration<URL> roots = ARouterTestSupport.class.getClassLoader().getResources(PKG);
        while (roots.hasMoreElements()) {
            URL url = roots.nextElement();
            if ("file".equals(url.getProtocol())) {
                String[] files = new File(url.toURI()).list();
                if (files != null) for (String f : files) add(names, f);
            } else if ("jar".equals(url.getProtocol())) {
                try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String n = e.nextElement().getName();
                        if (n.startsWith(PKG + "/") && n.indexOf('/', PKG.length() + 1) < 0) add(names, n.substring(PKG.length() + 1));
                    }
                }
            }
        }
        return names;
    }

    private static void add(TreeSet<String> names, String file) {
        if (!file.endsWith(".class")) return;
        String simple = file.substring(0, file.length() - ".class".length());
        if (simple.startsWith("ARouter$$Root$$") || simple.startsWith("ARouter$$Providers$$")
                || simple.startsWith("ARouter$$Interceptors$$")) {
            names.add(PKG.replace('/', '.') + "." + simple);
        }
    }
}
