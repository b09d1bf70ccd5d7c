package com.welrevio.client.api;

import android.content.Context;

import com.welrevio.client.api.utils.SGLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Loads the channel projects the app names in its raw resource welrevio_projects (lines of
 * name=class name) and keeps them by name.
 */
public class ProjectManager {

    private static final String CONFIG = "welrevio_projects";
    private static ProjectManager sInstance;
    private final Context context;
    private final Map<String, Project> projects = new HashMap<>();

    private ProjectManager(Context context) {
        this.context = context;
    }

    /**
     * Makes the manager for this context, replacing any earlier one. Nothing is loaded yet.
     */
    public static ProjectManager init(Context context) {
        sInstance = new ProjectManager(context);
        return sInstance;
    }

    /**
     * Null until init has run.
     */
    public static ProjectManager getInstance() {
        return sInstance;
    }

    /**
     * Creates each configured project from its class name. Without the configuration no project
     * is loaded; a project whose class cannot be created is logged and left out.
     */
    public void loadAllProjects() {
        projects.clear();
        int id = context.getResources().getIdentifier(CONFIG, "raw", context.getPackageName());
        if (id == 0) {
            SGLog.w("no project configuration " + CONFIG + " in " + context.getPackageName());
            return;
        }
        Properties config = new Properties();
        try (InputStream in = context.getResources().openRawResource(id)) {
            config.load(in);
        } catch (IOException e) {
            SGLog.e("cannot read " + CONFIG, e);
            return;
        }
        for (String name : config.stringPropertyNames()) {
            String className = config.getProperty(name).trim();
            try {
                projects.put(name, Class.forName(className).asSubclass(Project.class).getDeclaredConstructor().newInstance());
                SGLog.i("loaded project " + name + ": " + className);
            } catch (ReflectiveOperationException | ClassCastException e) {
                SGLog.e("cannot load project " + name + ": " + className, e);
            }
        }
    }

    /**
     * The project loaded under this name, or null.
     */
    public Project getProject(String name) {
        return projects.get(name);
    }
}
