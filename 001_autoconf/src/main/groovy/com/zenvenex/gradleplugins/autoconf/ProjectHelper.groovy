/*
 * Static helpers that report whether a given project has a particular Gradle plugin applied,
 * looked up by plugin id. Callers use them to decide what to configure.
 */
package com.zenvenex.gradleplugins.autoconf

import org.gradle.api.Project

class ProjectHelper {
    static boolean hasGroovyPlugin(Project project) {
        // hasPlugin is true only once the plugin has been applied, so the answer depends on when
        // this is called relative to the build script's plugin declarations.
        project.plugins.hasPlugin('groovy')
    }

    static boolean hasJavaPlugin(Project project) {
        project.plugins.hasPlugin('java')
    }

    static boolean hasGradlePluginPlugin(Project project) {
        project.plugins.hasPlugin('java-gradle-plugin')
    }

    /**
     * Returns true if and only if the project is not the root project and the root project
     * has the Dependency Management Plugin applied.
     * @param project the current project.
     * @return true if the project is not the root project and the root project has the
     * Dependency Management Plugin applied, false otherwise.
     */
    static boolean rootPluginHasDependencyManagementPlugin(Project project) {
        (project.rootProject != project) && project.rootProject.plugins.hasPlugin('io.spring.dependency-management')
    }

    /**
     * Checks only the given project, not the root project.
     */
    static boolean hasReleasePlugin(Project project) {
        project.plugins.hasPlugin('net.researchgate.release')
    }
}
