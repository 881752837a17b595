/*
 * Configures Gradle's CodeNarc plugin from the extension's CodeNarc settings once the project is
 * evaluated: tool version, config file, failure policy and HTML reports only, plus a download
 * task for the config file that the main and test CodeNarc tasks depend on.
 */
package com.zenvenex.gradleplugins.autoconf.codestyle.projectconfig

import com.zenvenex.gradleplugins.autoconf.codestyle.OptionalDownloadTask
import com.zenvenex.gradleplugins.autoconf.codestyle.details.CodeNarcDetails
import org.gradle.api.Project
import org.gradle.api.plugins.quality.CodeNarc

class CodenarcConfig extends ExtensionAwareConfig {

    @Override
    void apply(Project project) {
        project.afterEvaluate { applyAfterEvaluate(project) }
    }

    private static void applyAfterEvaluate(Project project) {
        CodeNarcDetails details = getExtension(project).codenarc
        if (!details.enabled) return
        configurePlugin(project, details)
        configureDownloadTask(project, details)
    }

    private static void configurePlugin(Project project, CodeNarcDetails details) {
        project.with {
            apply plugin: 'codenarc'
            codenarc {
                toolVersion = details.toolVersion
                configFile = details.configFile
                ignoreFailures = details.ignoreFailures
            }
            tasks.withType(CodeNarc) {
                reports {
                    xml.setEnabled(false)
                    html.setEnabled(true)
                }
            }
        }
    }

    private static configureDownloadTask(Project project, CodeNarcDetails details) {
        def download = project.tasks.create('downloadCodenarcConfig', OptionalDownloadTask,
                details.configFile, details.downloadUrl)
        project.tasks.findByName('codenarcMain')?.dependsOn download
        project.tasks.findByName('codenarcTest')?.dependsOn download
    }
}
