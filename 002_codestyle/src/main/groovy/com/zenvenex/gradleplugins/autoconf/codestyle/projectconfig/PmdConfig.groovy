/*
 * Configures Gradle's PMD plugin from the project's extension PMD settings, doing all work after
 * the project is evaluated so values set in the build script are in place. It then applies the
 * plugin with the configured rules file and HTML reports, and adds a download task for that rules
 * file that the main and test PMD tasks depend on.
 */
package com.zenvenex.gradleplugins.autoconf.codestyle.projectconfig

import com.zenvenex.gradleplugins.autoconf.codestyle.OptionalDownloadTask
import com.zenvenex.gradleplugins.autoconf.codestyle.details.PmdDetails
import org.gradle.api.Project
import org.gradle.api.plugins.quality.Pmd

public class PmdConfig extends ExtensionAwareConfig {

    @Override
    void apply(Project project) {
        project.afterEvaluate {
            applyAfterEvaluate(project)
        }
    }

    private static void applyAfterEvaluate(Project project) {
        PmdDetails details = getExtension(project).pmd
        if (!details.enabled) return
        configurePlugin(project, details)
        configureDownloadTask(project, details)
    }

    private static void configurePlugin(Project project, PmdDetails details) {
        project.with {
            apply plugin: 'pmd'
            pmd {
                toolVersion = details.toolVersion
                // Clearing ruleSets removes the plugin's default rule sets, so only the rules file
                // applies.
                ruleSets = []
                ruleSetFiles = files(details.rulesFile)
                consoleOutput = false
                ignoreFailures = details.ignoreFailures
            }
            tasks.withType(Pmd) {
                reports {
                    xml.setEnabled(false)
                    html.setEnabled(true)
                }
            }
        }
    }
    private static def configureDownloadTask(Project project, PmdDetails details) {
        def download = project.tasks.create("downloadPmdConfig", OptionalDownloadTask, details.rulesFile, details.downloadUrl)
        // findByName returns null when no such task exists, and ?. then skips adding the
        // dependency.
        project.tasks.findByName("pmdMain")?.dependsOn(download)
        project.tasks.findByName("pmdTest")?.dependsOn(download)
    }
}
