/*
 * Adds Groovy defaults to every project in the build once that project has been evaluated. Only
 * projects that have the Groovy plugin get the Groovy compile dependency, the Spock and Objenesis
 * test dependencies, the CodeNarc setup and the Gradle plugin test setup. All versions come from
 * the AutoconfExtension on the root project. Projects that pass the Gradle plugin check skip the
 * Groovy dependency.
 */
package com.zenvenex.gradleplugins.autoconf.groovy

import com.zenvenex.gradleplugins.autoconf.AutoconfExtension
import com.zenvenex.gradleplugins.autoconf.ProjectHelper
import org.gradle.api.Project

class DefaultGroovyConfig {

    /**
     * Apply the Groovy conventions.
     * @param project the project whose projects get configured
     */
    static apply(Project project) {
        project.allprojects.each { sub -> configureDefaultGroovyConfig(sub) }
    }

    static configureDefaultGroovyConfig(Project project) {
        // The check waits until evaluation ends so that it sees plugins applied later in the build
        // script. Projects without Groovy are left untouched.
        project.afterEvaluate {
            if (ProjectHelper.hasGroovyPlugin(project)) {
                configureGroovyConfig(project)
            }
        }
    }

    static configureGroovyConfig(Project project) {
        configureDefaultDependencies(project)
        configureTestFramework(project)
        configureCodenarcConfig(project)
        configureGroovyPlugin(project)
    }

    static configureGroovyPlugin(Project project) {
        new GradlePluginConfig().apply(project)
    }

    static configureCodenarcConfig(Project project) {
        new CodenarcConfig().apply(project)
    }

    static configureDefaultDependencies(Project project) {
        if (!ProjectHelper.hasGradlePluginPlugin(project)) {
            // The extension is read from the root project, so each subproject uses the same
            // default versions. getByName throws if the extension is not registered.
            AutoconfExtension extension = project.rootProject.extensions.getByName(AutoconfExtension.NAME) as AutoconfExtension

            project.dependencies {
                compile "org.codehaus.groovy:groovy:${extension.defaultVersions.groovy}"
            }
        }
    }

    static configureTestFramework(Project project) {
        configureSpock(project)
    }

    static configureSpock(Project project) {
        AutoconfExtension extension = project.rootProject.extensions.getByName(AutoconfExtension.NAME) as AutoconfExtension

        project.with {
            dependencies {
                testCompile "org.spockframework:spock-core:${extension.defaultVersions.spock}"
                testRuntime "org.objenesis:objenesis:${extension.defaultVersions.objenesis}"
            }
        }
    }

}
