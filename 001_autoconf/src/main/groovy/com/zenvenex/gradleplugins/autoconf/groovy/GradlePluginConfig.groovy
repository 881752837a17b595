/*
 * For projects that pass the ProjectHelper Gradle plugin check, adds Gradle TestKit to test
 * compilation and excludes the logback-classic module from the project's configurations.
 */
package com.zenvenex.gradleplugins.autoconf.groovy

import com.zenvenex.gradleplugins.autoconf.ProjectHelper
import org.gradle.api.Project

class GradlePluginConfig {

    def apply(Project project) {
        if (ProjectHelper.hasGradlePluginPlugin(project)) {
            configurePlugin(project)
        }
    }

    static def configurePlugin(Project project) {
        project.with {
            configurations.findAll { conf ->
                conf.exclude(module: 'logback-classic')
            }

            dependencies {
                testCompile gradleTestKit()
            }
        }
    }

}
