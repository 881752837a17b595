/*
 * Applies the SpotBugs Gradle plugin with values from the project's spotbugs extension block, then
 * registers a task that fetches the exclude-filter file from a configured URL. Both steps wait
 * until project evaluation ends, and the spotbugsMain and spotbugsTest tasks are made to depend on
 * the download.
 */
package com.zenvenex.gradleplugins.autoconf.codestyle.projectconfig

import com.github.spotbugs.snom.SpotBugsTask
import com.zenvenex.gradleplugins.autoconf.codestyle.OptionalDownloadTask
import com.zenvenex.gradleplugins.autoconf.codestyle.details.SpotBugsDetails
import org.gradle.api.Project

public class SpotbugsConfig extends ExtensionAwareConfig {

    @Override
    void apply(Project project) {
        // Deferred so that settings written in the build script are already in the extension when
        // they are read.
        project.afterEvaluate { applyAfterEvaluate(project) }
    }

    private static void applyAfterEvaluate(Project project) {
        SpotBugsDetails details = getExtension(project).spotbugs
        if (!details.enabled) return
        configurePlugin(project, details)
        configureDownloadTask(project, details)
    }

    private static void configurePlugin(Project project, SpotBugsDetails spotBugs) {
        project.with {
            apply plugin: 'com.github.spotbugs'
            spotbugs {
                toolVersion = spotBugs.toolVersion
                excludeFilter = spotBugs.excludeFilter
                ignoreFailures = spotBugs.ignoreFailures
            }
            tasks.withType(SpotBugsTask) {
                // Each SpotBugs task produces only an HTML report.
                reports {
                    xml.setEnabled(false)
                    html.setEnabled(true)
                }
            }
            dependencies {
                spotbugsPlugins 'com.h3xstream.findsecbugs:findsecbugs-plugin:1.7.1'
            }
        }
    }

    private static configureDownloadTask(Project project, SpotBugsDetails spotBugs) {
        // The download's target path is the excludeFilter file that configurePlugin sets, so this
        // must run after configurePlugin.
        def download = project.tasks.create(
                'downloadSpotbugsConfig',
                OptionalDownloadTask,
                project.spotbugs.excludeFilter.asFile.get(), spotBugs.downloadUrl)
        // The ?. skips the wiring when a task with that name does not exist.
        project.tasks.findByName('spotbugsMain')?.dependsOn download
        project.tasks.findByName('spotbugsTest')?.dependsOn download
    }
}
